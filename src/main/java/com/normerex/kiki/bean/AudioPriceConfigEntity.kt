/*
 * Immutable holder pairing a list of integers with a single integer.
 */
package com.normerex.kiki.bean

data class AudioPriceConfigEntity(
    val diamondConfig: List<Int>,
    val diamondNumber: Int
)
