/*
 * Places RecyclerView items left to right in rows, starting a new row when the next item would
 * pass the right padding; each layout pass re-adds, measures and positions every item.
 */
package com.normerex.kiki.view

import androidx.recyclerview.widget.RecyclerView

/**
 * 流式布局: 从左到右排列, 一行放不下时换行 (标签列表)
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val maxRight = width - paddingRight
        var left = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            val w = getDecoratedMeasuredWidth(child)
            val h = getDecoratedMeasuredHeight(child)
            // An item moves down only if its row already holds one, so an oversized item gets a
            // row to itself. Example: maxRight 300, left 250, w 80 gives 330 > 300, so the item
            // starts at paddingLeft, one tallest-row height lower.
            if (left + w > maxRight && left > paddingLeft) {
                left = paddingLeft
                top += lineHeight
                lineHeight = 0
            }
            layoutDecorated(child, left, top, left + w, top + h)
            left += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
