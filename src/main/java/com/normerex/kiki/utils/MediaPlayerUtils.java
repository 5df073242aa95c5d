/*
 * Keeps one shared player for the call ringtone: startRing releases any earlier player before
 * creating a new one, and stopRing releases it and clears the field.
 */
package com.normerex.kiki.utils;

import android.media.MediaPlayer;

import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;

/**
 * 来电铃声: 从头播放一遍
 */
public class MediaPlayerUtils {
    private static MediaPlayer mPlayer;

    public static void startRing() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.phobos);
        // MediaPlayer.create returns null when the sound can't be prepared; in that case nothing
        // plays.
        if (mPlayer != null) {
            // Releasing on completion plays the ring once and frees the player when it ends.
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.start();
        }
    }

    public static void stopRing() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
