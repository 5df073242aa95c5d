// Stand-in for the NRTC SDK's LogUploadInfo: which call's logs to upload, and where.
package com.netease.nrtc.engine.impl;

public class LogUploadInfo {
    private final long callId;
    private final long uid;
    private final String logUrl;
    private final String deviceId;

    public LogUploadInfo(long callId, long uid, String logUrl, String deviceId) {
        this.callId = callId;
        this.uid = uid;
        this.logUrl = logUrl;
        this.deviceId = deviceId;
    }

    public long getCallId() {
        return callId;
    }

    public long getUid() {
        return uid;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
