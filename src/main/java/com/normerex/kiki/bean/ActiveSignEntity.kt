/*
 * Read-only holder pairing one list of DataCollection items with three Int page and row counters.
 */
package com.normerex.kiki.bean

data class ActiveSignEntity(
    val currentPage: Int,
    val dataCollection: List<DataCollection>,
    val totalPage: Int,
    val totalRow: Int
)
