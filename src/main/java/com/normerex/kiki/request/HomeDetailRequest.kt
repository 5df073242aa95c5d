/*
 * Holds a nullable target user id, the caller's user id and double-precision longitude and
 * latitude.
 */
package com.normerex.kiki.request

data class HomeDetailRequest(
    val toUserId: String?,
    val myUserId: String,
    val longitude : Double,
    val latitude : Double
)
