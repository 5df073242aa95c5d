package com.normerex.kiki.constants

/**
 * 应用常量
 */
object AppConstants {

    val BASE_URL = "http://chat.example/" //Retrofit 基础地址 (接口都用 @Url 传完整地址)
    val SYSTEM_SWITCH = "system_switch" //系统开关 (SharedPreferences key)
}
