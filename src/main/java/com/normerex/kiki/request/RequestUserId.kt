/*
 * Wraps a single non-null userId string, with data-class equality and copy.
 */
package com.normerex.kiki.request

data class RequestUserId(
    val userId: String
)
