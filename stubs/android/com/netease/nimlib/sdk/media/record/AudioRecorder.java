// Stand-in for NetEase NIM's AudioRecorder (no microphone): records an empty file in the cache dir for as long as it runs.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final IAudioRecordCallback callback;
    private File file;
    private long startedAt;

    /**
     * maxDuration is ignored, so recording never stops by itself here, while NIM's recorder stops
     * at that limit and calls onRecordReachedMaxTime.
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.callback = callback;
    }

    public void startRecord() {
        callback.onRecordReady();
        file = new File(context.getCacheDir(), "nim_audio_" + System.currentTimeMillis() + ".aac");
        try {
            file.createNewFile();
        } catch (IOException e) {
            file = null;
            callback.onRecordFail();
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        callback.onRecordStart(file, recordType);
    }

    public void completeRecord(boolean cancel) {
        if (file == null) return;
        File recorded = file;
        file = null;
        if (cancel) {
            recorded.delete();
            callback.onRecordCancel();
        } else {
            callback.onRecordSuccess(recorded, SystemClock.elapsedRealtime() - startedAt, recordType);
        }
    }

    public void handleEndRecord(boolean isSuccess, int maxTime) {
        completeRecord(!isSuccess);
    }

    public void destroyAudioRecorder() {
        completeRecord(true);
    }
}
