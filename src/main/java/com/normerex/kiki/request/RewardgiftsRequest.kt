/*
 * Holds two user ids, a giftUrl string and three integer fields.
 */
package com.normerex.kiki.request

data class RewardgiftsRequest(
    val fromUserId :String,
    val toUserId :String,
    val giftUrl :String,
    val gratuityConfigId :Int,
    val type :Int,
    val money :Int,

)
