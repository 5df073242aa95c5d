/*
 * Lets the user drag an image view within its parent by changing translationX and translationY,
 * and treats a touch that never moves past the touch slop as a click. onTouchEvent keeps the last
 * raw touch position and a dragging flag for each gesture. performClick runs the standard click
 * handling first and then calls the OnDragViewClickListener.
 */
package com.normerex.kiki.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可拖动的悬浮按钮: 拖动时跟随手指 (限制在父布局内), 未拖动的抬起算作点击
 */
class DragView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface OnDragViewClickListener {
        fun onDragViewClick(view: View)
    }

    private var listener: OnDragViewClickListener? = null
    /**
     * System touch slop in pixels; moves smaller than this before a drag starts are ignored, so a
     * slightly shaky tap still counts as a click.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setOnDragViewClickListener(listener: OnDragViewClickListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because translating the view would shift
                // coordinates measured relative to it.
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once the slop is passed, dragging stays true for the rest of the gesture, so
                // later small moves keep dragging.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true
                    val parentView = parent as? View
                    // maxX is the translation that puts the right edge on the parent's right edge:
                    // a parent 1080 wide and a view 200 wide at left 100 give 780.
                    val maxX = (parentView?.width ?: 0) - width - left
                    val maxY = (parentView?.height ?: 0) - height - top
                    // Clamped between -left, which puts the left edge on the parent's left, and
                    // maxX; coerceAtLeast keeps the upper bound no lower than the lower bound, as
                    // coerceIn requires, for example when the view is wider than its parent.
                    translationX = (translationX + dx).coerceIn(-left.toFloat(), maxX.toFloat().coerceAtLeast(-left.toFloat()))
                    translationY = (translationY + dy).coerceIn(-top.toFloat(), maxY.toFloat().coerceAtLeast(-top.toFloat()))
                    // Moving the anchor to the current point makes dx and dy per-event steps
                    // rather than totals since the down event.
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    performClick()
                }
            }
        }
        // Returning true claims the whole gesture, so the MOVE and UP events after DOWN are
        // delivered here.
        return true
    }

    override fun performClick(): Boolean {
        // The drag listener is called after the standard click handling, whatever that returned.
        val handled = super.performClick()
        listener?.onDragViewClick(this)
        return handled
    }
}
