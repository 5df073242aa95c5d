/*
 * A LinearLayoutManager whose smooth scrolls run through a LinearSmoothScroller slowed to a fixed
 * speed per inch.
 */
package com.normerex.kiki.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 慢速平滑滚动的 LinearLayoutManager (引导页图片缓慢滚动)
 */
class ScrollLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Time per pixel is 3000 ms per inch divided by dpi: at 480 dpi each pixel takes
                // 6.25 ms, so a 1000 px scroll lasts about 6.25 s.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 3000f
    }
}
