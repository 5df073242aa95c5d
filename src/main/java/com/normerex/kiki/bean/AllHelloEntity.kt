/*
 * Immutable value holder whose equality and hashing compare all five fields.
 */
package com.normerex.kiki.bean

data class AllHelloEntity(
    val content: String,
    val id: Int,
    val status: String,
    val type: Int,
    val url: String
)
