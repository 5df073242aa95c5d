/*
 * Holds paging, text, city, type and gender values; only gender may be null.
 */
package com.normerex.kiki.request

private typealias IntValue = Int

data class ActiveListRequest(
    val userId: String,
    val pageNo: Int,
    val pageSize: Int,
    val content: String,
    val city: String,
    val gender: IntValue?,
    val type: Int
)
