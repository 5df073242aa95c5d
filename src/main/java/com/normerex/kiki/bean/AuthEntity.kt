/*
 * Immutable value holder of eight fields, mixing strings and integers, compared by value.
 */
package com.normerex.kiki.bean

data class AuthEntity(
    val content: String,
    val iconUrl: String,
    val id: Int,
    val level: Int,
    val status: Int,
    val title: String,
    val type: Int,
    val typeFrom: String
)
