package com.normerex.kiki.constants

/**
 * 会员常量
 */
object VipConstants {

    /**
     * Page-source key; the values are not fixed by this object.
     */
    val VIP_SOURCE = "source" //页面来源
    val UNLOCK_TYPE = "unlock_type" //解锁类型

    /**
     * Codes 1 to 6 must stay distinct, because callers match on these numbers.
     */
    val VIP = 1 //vip购买
    val SVIP = 2 //svip购买
    val UNLOCK = 3
    val UNLOCK_IM = 4 //解锁私信
    val UNLOCK_CHAT = 5 //解锁连麦
    val UNLOCK_PHOTO = 6 //解锁相册
}
