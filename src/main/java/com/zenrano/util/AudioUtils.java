/*
 * Requests and releases lasting audio focus on the music stream through the system AudioManager.
 * No focus-change listener is passed, so the app gets no callback when another app takes focus;
 * pair each capture with an abandon.
 */
package com.zenrano.util;

import android.content.Context;
import android.media.AudioManager;

import com.zenrano.application.ZenranoApplication;

public class AudioUtils {

    public static void captureAudioFocus() {
        AudioManager audioManager = (AudioManager) ZenranoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) ZenranoApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
    }

}
