/*
 * Holds two user ids, a business id and an integer consumer type.
 */
package com.normerex.kiki.request

data class AnswerVerifyRequest(
    val userId: String,
    val toUserId: String,
    val businessId: String,
    val consumerType: Int
)
