/*
 * Holds one page of DataCollectionEntity items together with the currentPage, totalPage and
 * totalRow counters.
 */
package com.normerex.kiki.bean

data class IncomeEntity(
    val currentPage: Int,
    val dataCollection: List<DataCollectionEntity>,
    val totalPage: Int,
    val totalRow: Int
)
