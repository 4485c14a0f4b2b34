package com.mivorio.dev706007.app808693;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities through the interstitial, which runs the start once its ad, if any, allows.
 */
public final class ActivityLauncher {

    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        interstitial.showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
