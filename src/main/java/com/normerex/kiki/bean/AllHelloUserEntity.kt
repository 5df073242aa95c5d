/*
 * Immutable holder of five string fields, compared by value as a data class.
 */
package com.normerex.kiki.bean

data class AllHelloUserEntity(
    val address: String,
    val nickName: String,
    val portrait: String,
    val userId: String,
    val yunxinChatId: String
)
