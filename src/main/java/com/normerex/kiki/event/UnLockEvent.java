/*
 * Immutable carrier of one user id string, read through getUserId.
 */
package com.normerex.kiki.event;

/**
 * 解锁了某个用户
 */
public class UnLockEvent {

    private final String userId;

    public UnLockEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
