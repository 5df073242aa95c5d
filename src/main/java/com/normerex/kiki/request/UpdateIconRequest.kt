/*
 * Pairs a portrait string with a userId; both are non-null.
 */
package com.normerex.kiki.request

data class UpdateIconRequest(
    val portrait: String,
    val userId: String
)
