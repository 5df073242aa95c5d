/*
 * Immutable holder of a userId, an integer modeType, and pageNo and pageSize values.
 */
package com.normerex.kiki.request

data class QueryPushMsgByTypeRequest(
    val userId: String,
    val modeType: Int,
    val pageNo: Int,
    val pageSize: Int
)
