/*
 * Controls the mute state of the music stream through AudioManager, device-wide rather than per
 * app.
 */
package com.dalralor.tevedo.ads.matrexnet.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Mutes and unmutes the media stream for the interstitial's video.
 */
public class AudioController {

    private final AudioManager audioManager;

    public AudioController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isMuted() {
        // Reports the music stream's mute state, whatever set it.
        return audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
    }

    public void mute() {
        // Flags 0 means no volume panel or sound accompanies the change.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    public void unmute() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }
}
