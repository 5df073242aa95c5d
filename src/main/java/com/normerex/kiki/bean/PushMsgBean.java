package com.normerex.kiki.bean;

public class PushMsgBean {
    /**
     * No type listed above is 0, which is what this field holds when the value is absent.
     */
    public int type;//161-极光推送关注消息 161-首页广告弹窗  164-点赞 165-拒绝
    // 1-打招呼 17-送心  18-不合适 19-付费礼物
    // 14-主播视频接收视频通话  14-在线视频语音接通 14-主播视频语音结束  14 -挂电话  15接受视频挂断推送
    // 16-语音的发起方给接受方推送
    // 无-打招呼小弹窗 （还有就是聊天页面的 接受应答  发起方结束 语音视频）
    public String content;//消息内容    逻辑：如果是包含{ 则 说明是json 则解析extension 否则是普通消息
}
