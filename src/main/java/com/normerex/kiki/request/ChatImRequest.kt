/*
 * Immutable data class pairing myUserId and toUserId with an Int type, compared by value across
 * all three fields.
 */
package com.normerex.kiki.request

data class ChatImRequest(
    val myUserId: String,
    val toUserId: String,
    val type: Int
)
