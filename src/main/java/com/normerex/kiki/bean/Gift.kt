/*
 * Immutable data class holding a giftConfigId, a giftNum count, a name and a smallUrl string.
 */
package com.normerex.kiki.bean

data class Gift(
    val giftConfigId: Int,
    val giftNum: Int,
    val name: String,
    val smallUrl: String
)
