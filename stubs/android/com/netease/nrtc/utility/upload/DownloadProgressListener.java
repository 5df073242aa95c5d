// Stand-in for the NRTC SDK's upload DownloadProgressListener.
package com.netease.nrtc.utility.upload;

public interface DownloadProgressListener {
    void onProgress(Object key, long current, long total);

    void onSuccess(Object key, String url);

    void onFailure(Object key, int errorCode, String errorMessage);

    void onCancel(Object key);
}
