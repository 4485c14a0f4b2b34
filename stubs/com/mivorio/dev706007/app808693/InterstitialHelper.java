/*
 * Stand-in for the ad service's interstitial: it never has an ad loaded or open, so
 * showInterstitial runs its action at once.
 */
package com.mivorio.dev706007.app808693;

import android.app.Activity;

public final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isAdOpen() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.ON_HIDE;
    }

    @Override
    protected void prepareAd() {
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean tryShow(Activity host) {
        return false;
    }
}
