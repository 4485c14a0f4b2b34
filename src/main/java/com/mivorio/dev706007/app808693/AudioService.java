package com.mivorio.dev706007.app808693;

/**
 * The audio playback states named in the audio service's broadcasts.
 */
public final class AudioService {

    private AudioService() {
    }

    public enum PlaybackState {
        Stopped, Preparing, Playing, Paused
    }
}
