/*
 * Immutable VIP option with day, diamond and discount values; only isSelected can change,
 * defaulting to false.
 */
package com.normerex.kiki.bean

import java.math.BigDecimal

data class VipConfigEntity(
    val androidNum: Int,
    val days: Int,
    val diamondNum: Int,
    val discountNum: Int,
    val id: Int,
    val vipType: Int,
    var isSelected: Boolean = false,
    val discount: BigDecimal,
)
