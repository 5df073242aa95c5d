/*
 * Holds userId and toUserId in an immutable data class, so two requests are equal when both ids
 * match.
 */
package com.normerex.kiki.request

data class CreateVideoOrderRequest(
    val userId: String,
    val toUserId: String
)
