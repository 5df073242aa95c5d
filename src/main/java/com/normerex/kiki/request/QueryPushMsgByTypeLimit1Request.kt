/*
 * Immutable request holding only a user id string, with generated copy and equality.
 */
package com.normerex.kiki.request

data class QueryPushMsgByTypeLimit1Request(
    val userId: String,//用户id
)
