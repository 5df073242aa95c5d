/*
 * Carries a voice call message: a business id, a call type, an accept flag, the caller's identity
 * and several status ints.
 */
package com.normerex.kiki.bean;

/**
 * 语音通话的消息体
 */
public class AudioEntity {
    public String businessId;
    public int type;
    public String yunxinChatId;
    public String nickName;
    public String portrait;
    public String userId;
    public boolean isCall;
    public int authentication;

    public int anchorAuthen;
    public int consumerType;
    public int superVip;
    public int vip;
}
