package com.mivorio.dev706007.app808693;

/**
 * Where an ad is placed.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum AdPosition {
        CONTENT
    }
}
