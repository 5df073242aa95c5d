/*
 * Maps a request failure to a user message by exception type. An HTTP error keeps its status code,
 * so 502 gives 服务器异常(502)，请稍后重试, and unlisted types get a generic retry text.
 */
package com.priroria.baselibs.http.exception

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 把请求异常转换成给用户看的提示
 */
object ExceptionHandle {
    fun handleException(e: Throwable): String = when (e) {
        is SocketTimeoutException -> "网络连接超时，请稍后重试"
        is ConnectException, is UnknownHostException -> "网络连接异常，请检查网络"
        is HttpException -> "服务器异常(${e.code()})，请稍后重试"
        is JsonParseException -> "数据解析异常"
        else -> "请求失败，请稍后重试"
    }
}
