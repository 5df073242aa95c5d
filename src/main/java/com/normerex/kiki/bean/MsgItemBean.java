/*
 * A Serializable row of a message list: peer ids, portrait, nickname, subtitle, unread count as
 * text, time text, type, sender account and a read flag.
 */
package com.normerex.kiki.bean;

import java.io.Serializable;

/**
 * 消息列表的基类
 */
public class MsgItemBean implements Serializable {
    public String userId;
    public String yunxinChatId;
    public String portrait;
    public String nickName;
    public String subTitle;
    public String unreadCount;
    public String timeStr;
    public int msgType;
    public String fromAccount;
    public boolean isRead;
}
