/*
 * Holds a single user id as an immutable data class value.
 */
package com.normerex.kiki.request

data class GetAccountRequest(
    val userId: String
)
