/*
 * Immutable banner record holding content, URLs, gender and os; data class equality compares every
 * field.
 */
package com.normerex.kiki.bean

data class BannerEntity(
    val businessId: String,
    val content: String,
    val createTime: String,
    val gender: Int,
    val h5Url: String,
    val id: Int,
    val isState: Int,
    val os: Int,
    val title: String,
    val url: String
)
