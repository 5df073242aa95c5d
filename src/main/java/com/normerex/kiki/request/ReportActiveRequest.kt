/*
 * Immutable pair of a userId string and an integer appointmentId.
 */
package com.normerex.kiki.request

data class ReportActiveRequest(
    val userId: String,
    val appointmentId: Int
)
