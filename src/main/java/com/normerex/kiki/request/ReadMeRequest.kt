/*
 * Immutable holder of a toUserId plus integer pageNo and pageSize values.
 */
package com.normerex.kiki.request

data class ReadMeRequest(
    val toUserId: String,
    val pageNo: Int,
    val pageSize: Int,
)
