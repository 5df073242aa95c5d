/*
 * Changes only the light status bar bit, leaving the decor view's other system UI flags as they
 * are.
 */
package com.priroria.baselibs.utils

import android.app.Activity
import android.view.View

object StatusBarUtil {
    /** dark = true：状态栏图标用深色（浅色背景） */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
