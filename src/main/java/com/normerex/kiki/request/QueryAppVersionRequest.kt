/*
 * Immutable request carrying one integer platform code, compared by value.
 */
package com.normerex.kiki.request

data class QueryAppVersionRequest(
    val platform: Int
)
