/*
 * Holds four string fields, all nullable, so any of them may be absent.
 */
package com.normerex.kiki.request

data class ReportRequest(
    val fromUserId:String?,
    val toUserId:String?,
    val reportType:String?,
    val reportContent:String?
)
