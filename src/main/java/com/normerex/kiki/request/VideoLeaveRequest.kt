/*
 * Holds two user ids, an integer call time and an integer consumer type.
 */
package com.normerex.kiki.request

data class VideoLeaveRequest(
    val userId:String,
    val toUserId:String,
    val callTime:Int,
    val consumerType:Int
)
