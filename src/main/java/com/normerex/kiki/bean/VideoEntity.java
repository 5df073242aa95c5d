/*
 * A video or voice call message: an order id, the caller type, the caller's identity and portrait,
 * an accept flag, and verification, consumer and VIP status ints.
 */
package com.normerex.kiki.bean;

/**
 * 发起视频通话的消息体（和语音是公用的）
 */
public class VideoEntity {
    public String businessId;//订单号
    public int type;//音视频发起方类型（1：主播 2：用户）
    public String userId;
    public String yunxinChatId;
    public String nickName;
    public String portrait;
    public boolean isCall; //类型（true：对方接受 false：对方拒绝）

    public int anchorAuthen;
    public int authentication;
    public int consumerType;
    public int superVip;
    public int vip;
}
