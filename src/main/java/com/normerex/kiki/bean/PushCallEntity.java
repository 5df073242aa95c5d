/*
 * A call event carried by a push: the type, consumer type, call time, both user ids, the session
 * and business ids, and the caller's chat id and portrait.
 */
package com.normerex.kiki.bean;

/**
 * 对方关闭推拉流接口   （点击主播页面的关闭）
 * <p>
 * 极光推送 的接受实体类
 */
public class PushCallEntity {
    public int type;
    public int consumerType;
    public int callTime;
    public String nickName;
    public String toUserId;
    public String yunxinChatId;
    public String portrait;
    public String sessionId;
    public String userId;
    public String businessId;
}
