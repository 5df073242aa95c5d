package com.normerex.kiki.event;

/**
 * 点击视频通话悬浮窗, 回到视频通话页
 */
public class FloatEvent {
}
