/*
 * Holds labelString alongside a mutable ArrayList of labels, plus id, type and userId.
 */
package com.normerex.kiki.bean

data class UserLabelEntity(
        val id: Int,
        val labelString: String,
        val labels: ArrayList<String>,
        val type: Int,
        val userId: String
)
