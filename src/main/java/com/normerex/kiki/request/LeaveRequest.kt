/*
 * Groups two user ids, the call time, the consumer type, the version, the channel and the business
 * id into one request value.
 */
package com.normerex.kiki.request

data class LeaveRequest(
    val userId: String,
    val toUserId: String,
    val callTime: Int,
    val consumerType: Int,
    val version: String,
    val appChannel: String,
    val businessId: String,
)
