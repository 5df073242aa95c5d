/*
 * Carries one NIM IMMessage reference in a public mutable field.
 */
package com.normerex.kiki.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 收到需要提示的文字聊天消息
 */
public class TextChatHintEvent {

    public IMMessage msg;

    public TextChatHintEvent(IMMessage msg) {
        this.msg = msg;
    }
}
