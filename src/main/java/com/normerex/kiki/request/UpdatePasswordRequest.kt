/*
 * Immutable value pairing a mobile phone number with a password string.
 */
package com.normerex.kiki.request

data class UpdatePasswordRequest(
    val mobilePhone: String,
    val passWord: String
)
