/*
 * Passes a report's type and content, both as plain strings.
 */
package com.normerex.kiki.interfaces

interface ReportListener {
    fun onReport(reportType: String, reportContent: String)
}
