package com.normerex.kiki.request

/**
 * Paging values are kept as given; no range check happens here.
 */
data class MeActiveRequest(
    val toUserId: String,//对方的id
    val myUserId: String,//自己的id
    val pageNo: Int,//页码
    val pageSize: Int,//每页数量
)
