package com.normerex.kiki.request

/**
 * @description: kiki：关注信息
 **/
data class LikeRequest(
    val followId: String,
    val fansId: String,
)
