package com.normerex.kiki.bean

/**
 * Vip 权益
 */
data class UserVipEquityEntity(
    val callVideoNum: Int, // 视频次数
    val callVideoTimeNum: Int, // 视频时长
    val equityType: Int,
    val oneClickGreetNum: Int,
    val privateChatList: List<String>,
    val privateChatNum: Int,
    val privatePhotoList: List<String>,
    val privatePhotoNum: Int,
    val socialAccountList: List<String>,
    val socialAccountNum: Int,
    val toUserId: String,
    val userId: String,
    val callVideoFirstTimeNum: Int, // 首聊视频时长
    val vipType: Int
)
