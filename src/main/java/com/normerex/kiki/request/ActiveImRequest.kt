/*
 * Wraps a single user id in a data class for one request.
 */
package com.normerex.kiki.request

data class ActiveImRequest(
    val myUserId: String
)
