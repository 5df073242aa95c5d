/*
 * Holds a description with a numeric id and type, all required at construction.
 */
package com.normerex.kiki.bean

data class UserLabelConfigEntity(
        val desc: String,
        val id: Int,
        val type: Int
)
