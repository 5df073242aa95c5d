/*
 * Plain data holder with one public mutable field and no behavior.
 */
package com.normerex.kiki.bean;

/**
 * 打招呼视频消息: 封面图
 */
public class HiVideoBean {

    public String coverUrl;
}
