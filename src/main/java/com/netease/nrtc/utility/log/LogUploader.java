/*
 * Zips the log directory and uploads it for a call, then sends the server a request that names the
 * uploaded log. enqueueUpload holds one pending UploadTask and runPendingUpload hands it to a
 * background executor, so nothing is uploaded until the second call. The task zips logs through
 * LogStore and sends the zip with FileUploader. On success it makes an HTTP request carrying the
 * call, user, app key, log URL and device ID, then deletes the zip.
 */
package com.netease.nrtc.utility.log;

import android.net.Uri;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.engine.impl.LogUploadInfo;
import com.netease.nrtc.utility.upload.DownloadProgressListener;
import com.netease.nrtc.utility.upload.FileUploader;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogUploader {

    private final ExecutorService executor;
    private final LogStore logStore;

    private UploadTask uploadTask;

    private LogUploader() {
        // No core thread, at most one worker and an unbounded queue: uploads run one at a time in
        // submission order, and the worker ends after 30 idle seconds.
        executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        logStore = new LogStore();
    }

    /**
     * Use this factory rather than the private constructor, so the store directory is set and
     * FileUploader is initialized before any upload.
     */
    public static LogUploader create(String path) {
        LogUploader logUploader = new LogUploader();
        logUploader.initStore(path);
        return logUploader;
    }

    private void initStore(String path) {
        logStore.setDirectory(path);
        FileUploader.init();

    }

    public void enqueueUpload(LogUploadInfo task) {
        // Only the pending, not yet submitted task is checked. A repeat for the same call ID is
        // ignored, while a different call ID replaces the pending task.
        if (uploadTask != null && uploadTask.getTaskId() == task.getCallId()) {
            Trace.info("LogUploadService", "upload task is running");
            return;
        }
        uploadTask = new UploadTask(logStore, task);
    }

    public void runPendingUpload() {
        if (uploadTask == null) {
            return;
        }
        executor.execute(uploadTask);
        // Clearing the field after submission lets the same call be queued again.
        uploadTask = null;
    }

    private static class UploadTask implements Runnable {

        private final LogStore store;
        private final LogUploadInfo task;

        UploadTask(LogStore store, LogUploadInfo task) {
            this.store = store;
            this.task = task;
        }

        @Override
        public void run() {
            String path = null;
            try {
                // Example: call ID 42 names the archive tmp_42.zip. An exception leaves path null,
                // and the check below ends the task.
                path = store.zipLogs(String.format("tmp_%d.zip", task.getCallId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (path == null) {
                Trace.error("LogUploadService", "path not found:" + store.getDirectory());
                return;
            }
            final File file = new File(path);
            FileUploader.upload(path, path, task.getLogUrl(), new DownloadProgressListener() {
                @Override
                public void onProgress(Object key, long current, long total) {
                    Trace.debug("LogUploadService", String.format("onProgress: %s %d/%d", key, current, total));
                }

                @Override
                public void onSuccess(Object key, String url) {
                    Trace.info("LogUploadService", String.format("file upload onSuccess: %s", key));
                    Uri uri = Uri.parse("https://rtc-api.example/nrtc/uploadSdkLog.action");
                    String reqUrl = uri.buildUpon()
                            .appendQueryParameter("cid", String.valueOf(task.getCallId()))
                            .appendQueryParameter("uid", String.valueOf(task.getUid()))
                            .appendQueryParameter("appkey", EngineConfig.appKey)
                            .appendQueryParameter("sdkLogUrl", task.getLogUrl())
                            .appendQueryParameter("deviceid", task.getDeviceId())
                            .build().toString();
                    HttpClient.HttpResult result = HttpClient.request(reqUrl);
                    if (result != null && result.code == 200) {
                        Trace.info("LogUploadService", String.format("call http onSuccess: %s %s", key, result.content));
                    } else {
                        Trace.error("LogUploadService", String.format("call http failed: %s", result == null ? "null" : result.content));
                    }
                    // The zip is deleted after the server request whatever its result, but
                    // onFailure leaves it in place.
                    file.delete();
                }

                @Override
                public void onFailure(Object key, int errorCode, String errorMessage) {
                    Trace.error("LogUploadService", String.format("onFailure: %s %d %s", key, errorCode, errorMessage));
                }

                @Override
                public void onCancel(Object key) {
                }
            });
        }

        public long getTaskId() {
            return task.getCallId();
        }
    }

}
