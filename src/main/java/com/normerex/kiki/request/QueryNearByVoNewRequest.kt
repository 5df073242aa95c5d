/*
 * Immutable query holding a gender, a start and end age, coordinates, integer flags, a city and
 * paging numbers.
 */
package com.normerex.kiki.request

/**
 * Coordinates are kept as strings, not numbers.
 */
data class QueryNearByVoNewRequest(
    val gender: String,//要查找的性别
    val myUserId: String,//我的id
    val pageNo: Int,
    val pageSize: Int,
    val startAge: Int,
    val endAge: Int,
    val longitude: String,//经度
    val latitude: String,//纬度
    val authentication: Int,//认证
    val vip: Int,//vip标签
    val type: Int,//查询类型
    val city: String,
)
