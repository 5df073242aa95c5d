/*
 * Holds a user id, an appointment id, and the page size and page number.
 */
package com.normerex.kiki.request

data class ActiveSignListRequest(
    val myUserId: String,
    val appointmentId: Int,
    val pageSize: Int,
    val pageNo: Int
)
