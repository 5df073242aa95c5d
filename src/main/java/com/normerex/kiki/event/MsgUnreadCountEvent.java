/*
 * Immutable carrier of one int count, read back through getUnRead.
 */
package com.normerex.kiki.event;

/**
 * 消息未读数
 */
public class MsgUnreadCountEvent {

    private final int unRead;

    public MsgUnreadCountEvent(int unRead) {
        this.unRead = unRead;
    }

    public int getUnRead() {
        return unRead;
    }
}
