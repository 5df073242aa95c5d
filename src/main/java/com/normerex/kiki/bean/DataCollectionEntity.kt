package com.normerex.kiki.bean

/**
 * 数据采集类型
 */
data class DataCollectionEntity(
    val createTime: String,
    val diamondsNum: Int,
    val nickName: String,
    val portrait: String,
    val type: Int,
    val userId: String
)
