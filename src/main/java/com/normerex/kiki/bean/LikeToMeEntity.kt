/*
 * Has the same four fields as LikeEntity, but as a plain class its instances compare by reference.
 */
package com.normerex.kiki.bean

class LikeToMeEntity(
        val currentPage: Int,
        val dataCollection: List<DataCollection>,
        val totalPage: Int,
        val totalRow: Int
)
