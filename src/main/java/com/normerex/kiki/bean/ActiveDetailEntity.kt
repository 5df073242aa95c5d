/*
 * Read-only value holder with 23 properties, mostly Int and String values plus three lists. As a
 * data class, it derives equality, hashCode, copy and toString from all of them.
 */
package com.normerex.kiki.bean

/**
 * Every property is non-nullable and has no default, so Kotlin callers must supply each one,
 * including all three lists.
 */
data class ActiveDetailEntity(
    val authentication: Int,
    val backgroundUrl: List<BackgroundUrl>,
    val city: String,
    val content: String,
    val contentText: String,
    val createTime: String,
    val enrollCount: Int,
    val enrollState: Int,
    val gender: Int,
    val id: Int,
    val isDel: Int,
    val likeCount: Int,
    val likeObject: List<String>,
    val likeState: Int,
    val nickName: String,
    val pastDue: Int,
    val portrait: String,
    val praiseAppointments: List<PraiseAppointment>,
    val state: Int,
    val time: String,
    val timeEnd: String,
    val userId: String,
    val vip: Int
)
