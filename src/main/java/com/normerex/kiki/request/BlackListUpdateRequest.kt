/*
 * Pairs userId with blackUserId as one immutable value; both are non-null strings, so callers must
 * supply each.
 */
package com.normerex.kiki.request

data class BlackListUpdateRequest(
    val userId: String,
    val blackUserId : String,
)
