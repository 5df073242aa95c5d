/*
 * Pairs a string typeFrom with an integer level, compared by value as a data class.
 */
package com.normerex.kiki.request

data class VipConfigRequest(
    val typeFrom:String,
    val level:Int
)
