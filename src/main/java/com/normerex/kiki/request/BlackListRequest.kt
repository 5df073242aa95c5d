/*
 * Immutable data class bundling a userId with the paging fields pageSize and pageNo; two instances
 * are equal when all fields match.
 */
package com.normerex.kiki.request

data class BlackListRequest(
    val userId: String,
    val pageSize: Int,
    val pageNo : Int,
)
