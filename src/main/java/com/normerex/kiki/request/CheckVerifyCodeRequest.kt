/*
 * Pairs phoneNumber with verification, both non-null strings, as one immutable value; neither
 * string's format is checked here.
 */
package com.normerex.kiki.request

data class CheckVerifyCodeRequest(
    val phoneNumber : String,
    val verification : String,
)
