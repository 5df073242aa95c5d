/*
 * Holds one process-wide mutable flag, which FloatAudioWindowService sets on show and clears on
 * unbind.
 */
package com.normerex.kiki.constants

/**
 * 语音通话常量
 */
object AudioConstants {

    var IS_SHOW_FLOAT_AUDIO = false //语音悬浮窗是否显示
}
