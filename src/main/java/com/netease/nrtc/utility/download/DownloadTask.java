/*
 * Runs one resumable download of a URL on whatever thread executes it, using DownloadStore to keep
 * a value and a CacheInfo per URL between runs. run builds a DownloadRequest from the chosen
 * CacheInfo and hands it to a DownloadWorker together with a DownloadListener. The listener saves
 * the ETag and the CacheInfo once headers arrive. It clears them on success or on a 403 error,
 * keeps them on other errors and on cancel, and forwards each event to the caller's listener when
 * one is set.
 */
package com.netease.nrtc.utility.download;

import android.text.TextUtils;

import com.netease.nrtc.utility.download.DownloadProgressListener;
import com.netease.nrtc.utility.download.DownloadStore;
import com.netease.nrtc.utility.http.HttpConfig;
import com.netease.nrtc.utility.http.UrlUtil;
import com.netease.nrtc.utility.download.model.CacheInfo;
import com.netease.nrtc.utility.download.model.DownloadCallback;
import com.netease.nrtc.utility.download.model.DownloadRequest;
import com.netease.nrtc.utility.download.model.DownloadResult;
import com.netease.nrtc.utility.download.report.DownloadReporter;

import java.io.File;

public class DownloadTask implements Runnable {
    private String url;
    private Object tag;
    private DownloadProgressListener listener;
    private CacheInfo cacheInfo;
    private DownloadWorker worker;
    private final DownloadStore store;

    DownloadTask(DownloadStore store, String url, Object tag, DownloadProgressListener listener) {
        this.store = store;
        this.url = url;
        this.tag = tag;
        this.listener = listener;
    }

    /**
     * Supplies the CacheInfo used when the store has nothing for this URL; run needs one from here
     * or from the store, since it reads the save path and file name from it.
     */
    void setCacheInfo(CacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    @Override
    public void run() {
        // The stored value is what onHeaders saved as the ETag; it is passed to
        // DownloadWorker.create and, when non-empty, lets the stored CacheInfo replace the one set
        // by setCacheInfo.
        String filePath = store.getValue(url);
        if (!TextUtils.isEmpty(filePath)) {
            CacheInfo cacheInfo = store.getCacheInfo(url);
            if (cacheInfo != null) {
                this.cacheInfo = cacheInfo;
            }
        }
        DownloadRequest downloadRequest = new DownloadRequest(cacheInfo.getSavePath(), cacheInfo.getFileName(),
                cacheInfo.getParams(), null, null);
        downloadRequest.setHost(UrlUtil.getHost(url));
        DownloadListener downloadListener = new DownloadListener(store, url, cacheInfo, listener);
        try {
            this.worker = DownloadWorker.create(HttpConfig.getContext(), url, tag, filePath,
                    downloadRequest, downloadListener);
            worker.run();
        } catch (Exception e) {
            // Failures while creating or running the worker reach the caller as code 400 with the
            // exception message; with no listener they are dropped.
            if (null != listener)
                listener.onError(tag, 400, "exception: " + e.getMessage());
        }
    }

    private static class DownloadListener implements DownloadCallback {
        private final DownloadStore store;
        private String url;
        private CacheInfo cacheInfo;
        private DownloadProgressListener listener;

        /**
         * Captures the CacheInfo chosen in run, so both the saved entry and the success path use
         * that same instance.
         */
        DownloadListener(DownloadStore store, String url, CacheInfo cacheInfo,
                         DownloadProgressListener listener) {
            this.store = store;
            this.url = url;
            this.cacheInfo = cacheInfo;
            this.listener = listener;
        }

        @Override
        public void onHeaders(Object tag, String filename, String eTag) {
            store.putValue(url, eTag);
            store.putCacheInfo(url, cacheInfo);
        }

        @Override
        public void onProgress(Object tag, long current, long total) {
            if (null != listener) listener.onProgress(tag, current, total);
        }

        @Override
        public void onSuccess(DownloadResult downloadResult) {
            store.removeValue(url);
            store.removeCacheInfo(url);
            if (null != listener)
                listener.onSuccess(downloadResult.getTag(), cacheInfo.getSavePath());
        }

        @Override
        public void onError(DownloadResult downloadResult) {
            if (null != listener)
                listener.onError(downloadResult.getTag(), downloadResult.getCode(), downloadResult.getMessage());
            // A 403 drops the saved state so the next run starts without it; any other code keeps
            // it and sends a report instead.
            if (downloadResult.getCode() == 403) {
                store.removeValue(url);
                store.removeCacheInfo(url);
            } else {
                DownloadReporter.report(HttpConfig.getContext());
            }
        }

        @Override
        public void onCancel(DownloadResult downloadResult) {
            if (null != listener) listener.onCancel(downloadResult.getTag());
        }
    }
}
