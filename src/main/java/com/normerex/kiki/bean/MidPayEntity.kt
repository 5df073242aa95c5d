/*
 * Immutable data class of four strings: channel, orderId, param and platform.
 */
package com.normerex.kiki.bean

data class MidPayEntity(
    val channel: String,
    val orderId: String,
    val param: String,
    val platform: String
)
