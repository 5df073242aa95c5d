/*
 * Holds two user ids, a business id, consumer type, version, channel and four more integers.
 */
package com.normerex.kiki.request

data class AudioCallRequest(
    val userId: String,
    val toUserId: String,
    val businessId: String,
    val consumerType: Int,
    val version: String,
    val appChannel: String,
    val anchorAuthen: Int,
    val authentication: Int,
    val vip: Int,
    val superVip: Int
)
