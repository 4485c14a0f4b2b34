package com.mivorio.dev706007.app808693;

/**
 * When an interstitial's pending action runs: at once, after the ad request, when the ad shows, or
 * when it hides (InterstitialHelperBase.getState).
 */
public final class AdState {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_REQUEST = 1;
    public static final int ON_SHOW = 2;
    public static final int ON_HIDE = 3;

    private AdState() {
    }
}
