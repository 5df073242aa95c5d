package com.normerex.kiki.request

/**
 * Coordinates stay strings here; every field is required and non-null.
 */
data class LoginRequest(
    val mobilePhone: String,//手机号
    val passWord: String,//密码
    val longitude: String,//经度
    val latitude: String,//纬度
    val version: String,//版本号
    val os: Int,//系统
    val loginType: Int,//登陆类型
    val verification: String,//验证
)
