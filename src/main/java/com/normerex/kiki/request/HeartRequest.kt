/*
 * Holds nullable user ids, call time and consumer type, plus a required version, channel and
 * status.
 */
package com.normerex.kiki.request

data class HeartRequest(
    val userId: String?,
    val toUserId: String?,
    val callTime : Int?,
    val consumerType: Int?,
    val version: String,
    val appChannel: String,
    val heartStatus: Int

)
