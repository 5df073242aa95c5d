/*
 * Immutable request carrying one business id string, with value-based equality.
 */
package com.normerex.kiki.request

data class QueryGifDetailByIdRequest(
    val businessId: String,
)
