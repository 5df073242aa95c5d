package com.normerex.kiki.bean

/**
 * 会员权益配置
 */
data class VipEquityConfigEntity(
    val title: String?, // 权益名称
    val content: String?, // 权益描述
    val iconUrl: String? // 图标
)
