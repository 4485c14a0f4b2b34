/*
 * Helpers for the wallpaper and share features: one asks the platform whether a wallpaper can be
 * set at all, the other builds the share chooser from string resources.
 */
package com.mivorio.dev706007.app808693;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class FeatureCheck {

    private FeatureCheck() {
    }

    /**
     * True when the device has no wallpaper or its policy forbids setting one.
     */
    public static boolean isRestricted() {
        // Uses the application instance, so MivorioApplication.onCreate must have run first; below
        // API 23 neither check applies and the answer is false.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported()) return true;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed();
    }

    /**
     * A chooser that shares the app's name and its store address.
     */
    public static Intent createShareIntent(Context context) {
        String name = context.getString(R.string.app_name);
        // The store_address format is filled with the package name.
        String address = context.getString(R.string.store_address, context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_message, name, address));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
