/*
 * Wraps an integer event code posted on EventBus to chat screens.
 */
package com.normerex.kiki.socket;

public class SocketEvent {

    public int type;

    public SocketEvent(int type){
        this.type = type;
    }
}
