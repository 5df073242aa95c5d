/*
 * A Serializable holder of a message's text content and an int latest field, read and written
 * through plain getters and setters.
 */
package com.normerex.kiki.bean;

import java.io.Serializable;

/**
 * 自定文本消息
 */
public class CustomTextMsg implements Serializable {
    private String content;
    private int latest;

    public String getContent() {
        return content;
    }

    public int getLatest() {
        return latest;
    }

    public void setLatest(int latest) {
        this.latest = latest;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
