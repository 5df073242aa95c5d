// Stand-in for NetEase NIM's RecentContact: a session's latest message and its unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class RecentContact {
    private final IMMessage last;
    private final int unreadCount;

    public RecentContact(IMMessage last, int unreadCount) {
        this.last = last;
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return last.getSessionId();
    }

    public String getFromAccount() {
        return last.getFromAccount();
    }

    public String getContent() {
        return last.getContent();
    }

    public long getTime() {
        return last.getTime();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public MsgTypeEnum getMsgType() {
        return last.getMsgType();
    }

    public MsgAttachment getAttachment() {
        return last.getAttachment();
    }

    /** read once the peer has read an outgoing latest message */
    public MsgStatusEnum getMsgStatus() {
        return last.getDirect() == MsgDirectionEnum.Out && last.isRemoteRead() ? MsgStatusEnum.read : last.getStatus();
    }
}
