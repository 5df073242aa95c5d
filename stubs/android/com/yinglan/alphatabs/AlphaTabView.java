// Stand-in for AlphaTabs' AlphaTabView (com.yinglan.alphatabs): one tab (text and android:drawableTop) with an unread badge
package com.yinglan.alphatabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** The tab shows selected through its state lists (android:textColor, android:drawableTop). */
public class AlphaTabView extends TextView {

    private final Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badge.setTextAlign(Paint.Align.CENTER);
        badge.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows {@code number} in a red badge; 0 hides the badge. */
    public void showNumber(int number) {
        this.number = number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        float cx = getWidth() / 2f + 14 * density;
        float cy = getPaddingTop() + radius;
        badge.setColor(Color.RED);
        canvas.drawCircle(cx, cy, radius, badge);
        badge.setColor(Color.WHITE);
        canvas.drawText(String.valueOf(number), cx, cy - (badge.descent() + badge.ascent()) / 2, badge);
    }
}
