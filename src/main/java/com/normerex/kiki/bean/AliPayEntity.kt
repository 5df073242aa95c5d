/*
 * Immutable value holder of five fields, where body can hold a value of any type.
 */
package com.normerex.kiki.bean

data class AliPayEntity(
    val alipayId: String,
    val body: Any,
    val createTime: String,
    val nickName: String,
    val userId: String
)
