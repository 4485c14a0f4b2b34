/*
 * Stand-in for the ad service: no ad SDK is rebuilt. Banners stay empty (the layouts handed in are
 * left as they are) and nothing is ever loaded, so no interstitial is ever open.
 */
package com.mivorio.dev706007.app808693;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void load() {
    }

    public static void load(Activity activity, LinearLayout adLayout) {
    }

    public static void attachBanner(Activity activity, LinearLayout adLayout) {
    }

    public static void loadAds(Activity activity, LinearLayout adLayout, AdConfig.AdPosition position) {
    }

    public static void resume() {
    }
}
