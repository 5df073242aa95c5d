/*
 * Emoji panel callbacks: emojiPitch receives the chosen emoji as styled text.
 */
package com.normerex.kiki.interfaces

import android.text.SpannableString

/**
 * 表情面板: 选中表情 / 删除
 */
interface EmojiView {

    fun emojiPitch(content: SpannableString)

    fun emojiDelete()
}
