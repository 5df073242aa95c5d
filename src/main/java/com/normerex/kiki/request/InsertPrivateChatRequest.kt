/*
 * Request values that name a sender, a recipient and a diamond count for a private chat.
 */
package com.normerex.kiki.request

data class InsertPrivateChatRequest(
    val myUserId: String,
    val toUserId: String,
    val diamondsNum: Int,
)
