// Stand-in for NetEase NIM's IMMessage: one message of a session, outgoing and sending when built.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

public class IMMessage {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private final String content;
    private final long time = System.currentTimeMillis();
    private MsgAttachment attachment;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private MsgDirectionEnum direct = MsgDirectionEnum.Out;
    private String fromAccount;
    private boolean remoteRead;
    private CustomMessageConfig config;
    private NIMAntiSpamOption antiSpamOption;
    private String pushContent;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;

    /**
     * The sessionType argument is ignored and not stored in this stub, so no getter returns it,
     * unlike NIM's IMMessage, which reports it through getSessionType().
     */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public boolean isRemoteRead() {
        return remoteRead;
    }

    public void setRemoteRead(boolean remoteRead) {
        this.remoteRead = remoteRead;
    }

    /**
     * The config is stored but has no getter in this stub, unlike NIM's IMMessage, which returns
     * it through getConfig().
     */
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
        this.antiSpamOption = option;
    }

    /**
     * The push content is stored but has no getter in this stub, unlike NIM's IMMessage, which
     * returns it through getPushContent().
     */
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }
}
