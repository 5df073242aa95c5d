/*
 * Paging request for a like list, where userId may be null but page size and number must be given.
 */
package com.normerex.kiki.request

data class LikeListRequest(
    val userId: String?,
    val pageSize: Int,
    val pageNo: Int,
)
