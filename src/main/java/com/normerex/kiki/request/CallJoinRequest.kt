/*
 * Carries userId, toUserId, roomId, businessId and an Int consumerType as one immutable value;
 * none of the fields has a default.
 */
package com.normerex.kiki.request

data class CallJoinRequest(
    val userId: String,
    val toUserId: String,
    val roomId : String,
    val businessId : String,
    val consumerType : Int
)
