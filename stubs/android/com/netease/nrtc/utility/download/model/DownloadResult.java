// Stand-in for the NRTC SDK's DownloadResult.
package com.netease.nrtc.utility.download.model;

public class DownloadResult {
    private final Object tag;
    private final int code;
    private final String message;

    public DownloadResult(Object tag, int code, String message) {
        this.tag = tag;
        this.code = code;
        this.message = message;
    }

    public Object getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
