/*
 * Draws a slide-puzzle check over the image. reSet stores a random gap position as ratios of the
 * current size, and callers move the piece by setting unitMoveDistance, which redraws it.
 * verifyPuzzle then tells the listener whether the piece lies within an eighth of its width of the
 * gap.
 */
package com.normerex.kiki.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.Random

/**
 * 滑动拼图验证：图片上随机挖出一块缺口，拖动的拼图块与缺口对齐即验证通过
 */
class ImageVerifyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    interface onPuzzleListener {
        fun onFail()
        fun onSuccess()
    }

    private val random = Random()
    private val gapPaint = Paint().apply { color = Color.argb(160, 0, 0, 0) }
    private val borderPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private var listener: onPuzzleListener? = null

    // 缺口位置（占可移动范围的比例）
    private var gapRatio = 0f
    private var gapTopRatio = 0f

    // 拼图块当前移动的距离（px）
    var unitMoveDistance = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        reSet()
    }

    /**
     * The piece is a square one third of the view height; moveRange is how far its left edge can
     * travel.
     */
    private val pieceSize: Float get() = height / 3f

    private val moveRange: Float get() = width - pieceSize

    fun setPuzzleListener(listener: onPuzzleListener) {
        this.listener = listener
    }

    /** 滑块每一格对应的移动距离 */
    fun getAverageDistance(max: Int): Float = moveRange / max

    /** 换一个缺口位置，拼图块回到起点 */
    fun reSet() {
        // The gap lies between 30% and 100% of the range, so it never starts near the piece's
        // starting point at 0.
        gapRatio = 0.3f + random.nextFloat() * 0.7f
        gapTopRatio = random.nextFloat()
        unitMoveDistance = 0f
    }

    /** 拼图块与缺口对齐（误差不超过块宽的 1/8）即成功 */
    fun verifyPuzzle() {
        // Example: a 600×150 view gives a piece of 50 and a range of 550; gapRatio 0.5 puts the
        // gap at 275, so distances from 268.75 to 281.25 succeed.
        if (width > 0 && Math.abs(unitMoveDistance - gapRatio * moveRange) <= pieceSize / 8) {
            listener?.onSuccess()
        } else {
            listener?.onFail()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = pieceSize
        val gapX = gapRatio * moveRange
        val top = gapTopRatio * (height - size)
        canvas.drawRect(gapX, top, gapX + size, top + size, gapPaint)
        canvas.save()
        // The clip and translate redraw the image patch under the gap inside the piece square,
        // wherever the piece currently is.
        canvas.clipRect(unitMoveDistance, top, unitMoveDistance + size, top + size)
        canvas.translate(unitMoveDistance - gapX, 0f)
        super.onDraw(canvas)
        canvas.restore()
        canvas.drawRect(unitMoveDistance, top, unitMoveDistance + size, top + size, borderPaint)
    }
}
