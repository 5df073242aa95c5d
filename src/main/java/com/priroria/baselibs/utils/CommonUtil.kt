/*
 * Reads the screen size in pixels from the display metrics, and the status bar height from the
 * framework dimension status_bar_height; it gives 0 when that resource is not found.
 */
package com.priroria.baselibs.utils

import android.content.Context

object CommonUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
