/*
 * Adds no behavior: both constructors delegate, so it pulls and refreshes exactly as
 * PtrFrameLayout does.
 */
package com.normerex.kiki.cptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 经典样式的下拉刷新容器
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
