/*
 * Read-only record of three Strings and one Int id; equality compares all four.
 */
package com.normerex.kiki.bean

data class AddLikeEntity(
    val createTime: String,
    val fansId: String,
    val followId: String,
    val id: Int
)
