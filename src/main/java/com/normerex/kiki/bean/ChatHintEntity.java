/*
 * Holds the sender details and text content for a chat notice.
 */
package com.normerex.kiki.bean;

/**
 * 聊天的消息提示体
 */
public class ChatHintEntity {
    public String userId;
    public String yunxinChatId;
    public String portrait;
    public String nickname;
    public String content;
}
