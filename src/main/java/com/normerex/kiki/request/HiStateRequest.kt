package com.normerex.kiki.request

/**
 * 打招呼状态
 */
data class HiStateRequest(val hiState: Int)
