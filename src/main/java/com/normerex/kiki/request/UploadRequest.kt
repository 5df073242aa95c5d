/*
 * Carries the upload's file parameter, path and type, plus an optional JSON string that defaults
 * to null.
 */
package com.normerex.kiki.request

data class UploadRequest(
    val fileParam: String,
    val path: String,
    val type: String,
    val json: String? = null
)
