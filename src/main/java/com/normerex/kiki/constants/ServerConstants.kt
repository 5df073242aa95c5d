/*
 * Holds one relative endpoint path, written without a leading slash.
 */
package com.normerex.kiki.constants

/**
 * 配置服务接口
 */
object ServerConstants {

    val CONFIG_GET = "config/v1/getConfig" //获取最新配置文件
}
