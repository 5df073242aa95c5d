/*
 * Immutable pair of a string and an integer, compared field by field.
 */
package com.normerex.kiki.bean

data class AnswerEntity(
    val businessId: String,
    val consumerType: Int
)
