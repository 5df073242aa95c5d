/*
 * Immutable value holder for a content string and three ids; data class equality compares all four
 * fields.
 */
package com.normerex.kiki.bean

data class ExpectedConfig(
    val content: String,
    val expectedConfigId: Int,
    val id: Int,
    val userId: String
)
