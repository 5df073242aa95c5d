/*
 * Holds one immutable record of user fields; only type is a fixed Int, so every other value needs
 * a runtime cast before use.
 */
package com.normerex.kiki.bean

data class NoneMeEntity(
    val address: Any,
    val age: Any,
    val authentication: Any,
    val birthDate: Any,
    val cancellation: Any,
    val gender: Any,
    val lastTime: Any,
    val latitude: Any,
    val longitude: Any,
    val portraitIsTrue: Any,
    val status: Any,
    val type: Int,
    val userId: Any,
    val vip: Any
)
