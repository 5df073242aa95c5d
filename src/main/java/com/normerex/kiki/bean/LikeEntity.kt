/*
 * Data class for one page of DataCollection items plus page and row totals; instances compare by
 * value.
 */
package com.normerex.kiki.bean

data class LikeEntity(
    val currentPage: Int,
    val dataCollection: List<DataCollection>,
    val totalPage: Int,
    val totalRow: Int
)
