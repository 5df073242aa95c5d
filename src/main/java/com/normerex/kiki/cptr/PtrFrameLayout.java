/*
 * Pulls its last child down with the finger and turns a long enough release into a refresh.
 * onInterceptTouchEvent watches each gesture and takes it over once the finger moves down past the
 * touch slop while the handler allows a refresh. onTouchEvent then moves the content by half the
 * finger's travel. The refreshing flag blocks new pulls and keeps the content offset until
 * refreshComplete clears the flag and resets the offset.
 */
package com.normerex.kiki.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器: 内容在顶部时下拉超过阈值并松手, 进入刷新状态并回调 {@link PtrDefaultHandler#onRefreshBegin}
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrDefaultHandler handler;
    private boolean refreshing;
    private boolean disableWhenHorizontalMove;
    private boolean dragging;
    private float downX;
    private float downY;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** 刷新结束, 内容回到原位 */
    public void refreshComplete() {
        refreshing = false;
        offset(0);
    }

    private View content() {
        // The last child is treated as the content; with no children there is nothing to pull.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private void offset(float dy) {
        View content = content();
        if (content != null) {
            content.setTranslationY(dy);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No gesture is taken over while refreshing, or when there is no handler or no content.
        if (!isEnabled() || refreshing || handler == null || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = ev.getY() - downY;
                // A mostly sideways move is left to the children for this event, for example a dx
                // of 40 against a dy of 10.
                if (disableWhenHorizontalMove && dx > Math.abs(dy)) {
                    return false;
                }
                // dy is signed, so only a downward move beyond the slop can start a pull.
                if (dy > touchSlop && handler.checkCanDoRefresh(this, content(), null)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // This is half the finger's downward travel and never negative: a 300 px drag moves the
        // content 150 px.
        float dy = Math.max(0, ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real release past a tenth of the height refreshes. With a height of 1000
                // the offset must exceed 100, which is a drag of more than 200 px. A cancel always
                // springs back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > getHeight() / 10f) {
                    refreshing = true;
                    handler.onRefreshBegin(this);
                } else {
                    offset(0);
                }
                break;
        }
        return true;
    }
}
