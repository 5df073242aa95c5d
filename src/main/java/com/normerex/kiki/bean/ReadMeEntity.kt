/*
 * Holds one page of DataCollection items plus paging counters, all required at construction.
 */
package com.normerex.kiki.bean

data class ReadMeEntity(
        val currentPage: Int,
        val dataCollection: List<DataCollection>,
        val totalPage: Int,
        val totalRow: Int
)
