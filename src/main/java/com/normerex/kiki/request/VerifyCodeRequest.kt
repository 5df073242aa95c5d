/*
 * Pairs a phone number with an integer type code in one immutable value.
 */
package com.normerex.kiki.request

data class VerifyCodeRequest (
    val phoneNumber: String,
    val type: Int
)
