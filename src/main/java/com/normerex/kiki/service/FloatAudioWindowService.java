/*
 * Shows the floating call window while clients are bound and removes it when the last one unbinds.
 * onBind reads the call start time from the intent and builds the window. The window is tagged so
 * it can be found and destroyed later, and clicking it brings the call page forward. The
 * AudioConstants flag mirrors whether the window is showing.
 */
package com.normerex.kiki.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;

import com.normerex.kiki.R;
import com.normerex.kiki.constants.AudioConstants;
import com.normerex.kiki.ui.activity.audiochat.AudioChatActivity;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.MoveType;
import com.yhao.floatwindow.Screen;

/**
 * 语音通话最小化后的悬浮窗: 显示通话时长, 点击回到通话页面
 */
public class FloatAudioWindowService extends Service {
    private static final String FLOAT_AUDIO_TAG = "FLOAT_AUDIO";

    public class AudioBinder extends Binder {
        public FloatAudioWindowService getService() {
            return FloatAudioWindowService.this;
        }
    }

    /**
     * Returned to each bound client; getService gives clients this running instance.
     */
    private final AudioBinder binder = new AudioBinder();

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onBind only for the first bind, so later clients reuse the binder and the
        // window is not rebuilt. A missing callTime extra defaults to now, so the timer starts at
        // zero.
        showFloatWindow(intent.getLongExtra("callTime", SystemClock.elapsedRealtime()));
        return binder;
    }

    private void showFloatWindow(long callTime) {
        // Destroys any window under this tag first, so showing again never leaves two windows.
        FloatWindow.destroy(FLOAT_AUDIO_TAG);
        View floatView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_float_audio, null);
        Chronometer chronometer = floatView.findViewById(R.id.chronometer_float);
        // The base uses the elapsedRealtime clock, so callTime must come from that clock too.
        chronometer.setBase(callTime);
        chronometer.start();
        floatView.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), AudioChatActivity.class);
            // A Service context needs NEW_TASK to start an activity. REORDER_TO_FRONT brings an
            // existing call page forward instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        });
        // The window is square at 21% of screen width, and an x of 79% of the width puts its right
        // edge at the screen edge.
        FloatWindow.with(getApplicationContext())
                .setTag(FLOAT_AUDIO_TAG)
                .setView(floatView)
                .setMoveType(MoveType.slide, 0, 0)
                .setWidth(Screen.width, 0.21f)
                .setHeight(Screen.width, 0.21f)
                .setX(Screen.width, 0.79f)
                .setY(Screen.height)
                .setMoveStyle(300, new AccelerateInterpolator())
                .setFilter(false, AudioChatActivity.class)
                .setDesktopShow(true)
                .build();
        FloatWindow.get(FLOAT_AUDIO_TAG).show();
        AudioConstants.INSTANCE.setIS_SHOW_FLOAT_AUDIO(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        FloatWindow.destroy(FLOAT_AUDIO_TAG);
        // Clears the flag together with the window, so the two never disagree.
        AudioConstants.INSTANCE.setIS_SHOW_FLOAT_AUDIO(false);
        return super.onUnbind(intent);
    }
}
