/*
 * Pairs a user id with a VIP code; the data class gives value equality and copy.
 */
package com.normerex.kiki.request

data class vipExchangeRequest(
    val userId:String,
    val vipCode:String
)
