/*
 * Pairs an integer money amount with a user id, both read-only.
 */
package com.normerex.kiki.request

data class GetAliPaySignRequest(
    val money : Int ,
    val userId : String
)
