/*
 * Single callback that receives the chosen greeting as a plain string.
 */
package com.normerex.kiki.interfaces

/**
 * 选择打招呼内容
 */
interface HiMsgListener {

    fun selectMsg(msg: String)
}
