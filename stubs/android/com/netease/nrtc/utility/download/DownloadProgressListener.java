// Stand-in for the NRTC SDK's download DownloadProgressListener.
package com.netease.nrtc.utility.download;

public interface DownloadProgressListener {
    void onProgress(Object tag, long current, long total);

    void onSuccess(Object tag, String path);

    void onError(Object tag, int code, String message);

    void onCancel(Object tag);
}
