// Stand-in for the NRTC SDK's DownloadCallback.
package com.netease.nrtc.utility.download.model;

public interface DownloadCallback {
    void onHeaders(Object tag, String filename, String eTag);

    void onProgress(Object tag, long current, long total);

    void onSuccess(DownloadResult downloadResult);

    void onError(DownloadResult downloadResult);

    void onCancel(DownloadResult downloadResult);
}
