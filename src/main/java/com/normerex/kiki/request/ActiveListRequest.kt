package com.normerex.kiki.request

import kotlin.reflect.jvm.internal.impl.resolve.constants.IntValue

data class ActiveListRequest(
    val userId: String,
    val pageNo: Int,
    val pageSize: Int,
    val content: String,
    val city: String,
    val gender: IntValue?,
    val type: Int
)
