package com.normerex.kiki.request

/**
 * All four fields are required; none has a default value.
 */
data class MatchRequest(
    val image1: String,//图片1
    val image2: String,//图片2
    val userId: String,//用户id
    val type: Int,//匹配类型
)
