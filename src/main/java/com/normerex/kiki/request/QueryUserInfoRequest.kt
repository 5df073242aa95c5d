/*
 * Immutable value holding two non-null user ids, myUserId and toUserId.
 */
package com.normerex.kiki.request

data class QueryUserInfoRequest(
    val myUserId: String,
    val toUserId: String
)
