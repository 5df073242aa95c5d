/*
 * Carries one string payload in a public mutable field set at construction.
 */
package com.normerex.kiki.event;

/**
 * 头像审核结果 (云信自定义通知内容)
 */
public class IconResultEvent {

    public String content;

    public IconResultEvent(String content) {
        this.content = content;
    }
}
