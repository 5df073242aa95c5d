package com.normerex.kiki.bean

/**
 * 数采列表
 */
data class DataCollection(
    val address: String,
    val age: String,
    val authentication: Int,
    val createTime: String,
    val gender: Int,
    var isState: Int,
    val nickName: String,
    val portrait: String,
    val toUserId: String,
    val userId: String,
    val vip: Int
)
