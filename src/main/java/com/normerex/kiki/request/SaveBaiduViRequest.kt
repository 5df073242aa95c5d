/*
 * Holds url1 and url2 strings, a userId and an integer type.
 */
package com.normerex.kiki.request

data class SaveBaiduViRequest(
    val url1: String,
    val url2: String,
    val userId: String,
    val type: Int
)
