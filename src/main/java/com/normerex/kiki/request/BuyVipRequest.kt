/*
 * Groups userId with three Int fields, diamondsNum, days and type, into one immutable value with
 * no checks on their ranges.
 */
package com.normerex.kiki.request

data class BuyVipRequest(
    val userId : String,
    val diamondsNum : Int,
    val days : Int,
    val type : Int,
)
