/*
 * Immutable pair of a list of diamond integers and one diamond number.
 */
package com.normerex.kiki.bean

data class VideoPriceConfigEntity(
    val diamondConfig: List<Int>,
    val diamondNumber: Int
)
