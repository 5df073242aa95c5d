// Stand-in for NetEase NIM's CustomNotification (a pushed JSON content).
package com.netease.nimlib.sdk.msg.model;

public class CustomNotification {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
