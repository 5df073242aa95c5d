// Stand-in for NetEase NIM's AudioPlayer (no sound device): a started clip is prepared and completes at once, on the main looper.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener listener;
    private String path;
    private boolean playing;

    public AudioPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * No sound plays: onPrepared and then onCompletion are posted at once, while NIM's player
     * completes only after the clip has played.
     */
    public void start(int audioStreamType) {
        if (path == null) return;
        playing = true;
        handler.post(() -> {
            if (listener != null) listener.onPrepared();
        });
        handler.post(() -> {
            if (!playing) return;
            playing = false;
            if (listener != null) listener.onCompletion();
        });
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        if (listener != null) listener.onInterrupt();
    }
}
