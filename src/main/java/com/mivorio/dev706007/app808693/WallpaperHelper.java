package com.mivorio.dev706007.app808693;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The ways to set a wallpaper besides the app's own: an app that takes an image through
 * ACTION_ATTACH_DATA, or, as the fallback, the platform's wallpaper picker (ACTION_SET_WALLPAPER).
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    public static boolean isChooserSupported() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !packageManager().queryIntentActivities(attach, 0).isEmpty();
    }

    public static boolean hasFallback() {
        return packageManager().resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static PackageManager packageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }
}
