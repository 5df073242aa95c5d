// Stand-in for NetEase NIM's AudioAttachment (duration in milliseconds).
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(String path, String url, long duration) {
        super(path, url);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
