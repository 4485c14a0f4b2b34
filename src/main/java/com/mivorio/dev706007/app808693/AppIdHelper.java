package com.mivorio.dev706007.app808693;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

public final class AppIdHelper {

    private AppIdHelper() {
    }

    /**
     * The app's number: the digits after ".app" that end the package name, or -1 without them.
     */
    public static int getAppId(Context context) {
        String packageName = context.getPackageName();
        try {
            return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
        } catch (NumberFormatException x) {
            return -1;
        }
    }

    /**
     * Handles the dashboard menu's own items (rate opens the app's store page); false for others.
     */
    public static boolean handleOption(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.rate) {
            Uri storePage = Uri.parse(activity.getString(R.string.store_address, activity.getPackageName()));
            activity.startActivity(new Intent(Intent.ACTION_VIEW, storePage));
            return true;
        }
        return false;
    }
}
