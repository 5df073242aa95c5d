/*
 * Immutable record linking a background URL to its appointment, user and state.
 */
package com.normerex.kiki.bean

data class BackgroundUrl(
    val appointmentId: Int,
    val backgroundUrl: String,
    val createTime: String,
    val id: Int,
    val state: Int,
    val userId: String
)
