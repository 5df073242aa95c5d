/*
 * Pairs two read-only user ids, the caller's own and a target one.
 */
package com.normerex.kiki.request

data class GetgiftsRequest(
    val myUserId: String,
    val toUserId: String
)
