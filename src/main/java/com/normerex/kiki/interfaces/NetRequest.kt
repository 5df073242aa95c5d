/*
 * Single-method handle whose only operation is cancel.
 */
package com.normerex.kiki.interfaces

/**
 * 可取消的网络请求
 */
interface NetRequest {

    fun cancel()
}
