/*
 * Combines an appointment id with a page number and page size, all integers.
 */
package com.normerex.kiki.request

data class GiveLikeRequest(
    val appointmentId: Int,
    val pageNo: Int,
    val pageSize: Int
)
