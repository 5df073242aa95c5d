package com.normerex.kiki.bean;

public class VideoLeaveEntity {

    public int type;//类型（1：主要定时器 2：主播离开 3：主要定时器 4：用户退出 5：余额不足6：相互拉黑 7：主播切断 实时在线用）

    /**
     * No no-arg constructor, so code that calls new must pass a type.
     */
    public VideoLeaveEntity(int type) {
        this.type = type;
    }
}
