/*
 * Draws an image view's content clipped to the largest circle centred in the view, then strokes an
 * optional border ring over the edge; the border width and colour are read once from styled
 * attributes in init.
 */
package com.normerex.kiki.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.normerex.kiki.R

/**
 * 圆形图片 (可带边框: civ_border_width / civ_border_color)
 */
class CircleImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderWidth: Float

    init {
        // A missing border width gives 0, which turns the border off, and a missing colour gives
        // 0, which is fully transparent.
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0)
        borderWidth = a.getDimension(R.styleable.CircleImageView_civ_border_width, 0f)
        borderPaint.color = a.getColor(R.styleable.CircleImageView_civ_border_color, 0)
        borderPaint.strokeWidth = borderWidth
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius fits the shorter side: a 200x100 view gets centre (100, 50) and radius 50.
        val radius = minOf(cx, cy)
        clipPath.reset()
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW)
        // save and restore limit the clip to the image drawing, so later drawing on this canvas is
        // not clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
        if (borderWidth > 0) {
            // A stroke is centred on its path, so drawing at radius minus half the width keeps the
            // whole ring inside the circle: radius 50 with width 4 draws at 48, covering 46 to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint)
        }
    }
}
