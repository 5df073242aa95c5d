/*
 * Carries one public mutable boolean set at construction.
 */
package com.normerex.kiki.event;

/**
 * 系统通知是否开启
 */
public class NotifyEvent {

    public boolean notifyEnable;

    public NotifyEvent(boolean notifyEnable) {
        this.notifyEnable = notifyEnable;
    }
}
