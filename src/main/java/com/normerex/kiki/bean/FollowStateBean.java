package com.normerex.kiki.bean;

/**
 * 当前用户和对方
 * <p>
 * 互相关注 对方拉黑了自己 你拉黑对方 的状态关系
 * <p>
 * followState 是否关注
 * 0-未关注
 * 1-关注
 * userBlackState 用户和对方的拉黑
 * 0-进入互相可见
 * 1-我拉黑对方（提示 向对方发起聊天的位置）
 * 2-对方拉黑我（提示 向对方发起聊天的位置）
 */
public class FollowStateBean {
    /**
     * Holds 0, 1 or 2 as listed above; a missing value also reads as 0.
     */
    public int userBlackState;
    public int followState;
}
