// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): pull down to refresh, pull up to load more
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content view. Pulling the content down while it is scrolled to its top (or up while at its end)
 * by more than a trigger distance calls onRefresh (onLoadMore); the content stays shifted until finishRefresh
 * (finishLoadMore).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float trigger;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private float downY;
    private int drag; // 1 pulling down, -1 pulling up, 0 none
    private boolean busy;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        settle();
    }

    @Override
    public void finishLoadMore() {
        settle();
    }

    private void settle() {
        busy = false;
        View content = getChildAt(0);
        if (content != null) {
            content.animate().translationY(0);
        }
    }

    /** Decides, from a move, whether a pull starts. */
    private boolean startsPull(MotionEvent event) {
        View content = getChildAt(0);
        if (busy || content == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            drag = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && drag == 0) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) {
                drag = 1;
            } else if (dy < -touchSlop && loadMoreListener != null && !content.canScrollVertically(1)) {
                drag = -1;
            }
        }
        return drag != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startsPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!startsPull(event)) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN && !busy;
        }
        View content = getChildAt(0);
        // No header or footer is drawn in this stub: the gap opened by the pull stays empty, while
        // SmartRefreshLayout shows its refresh header or load-more footer there.
        float shift = (event.getY() - downY) / 2;
        shift = drag > 0 ? Math.max(0, shift) : Math.min(0, shift);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(shift);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = drag;
                drag = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(shift) >= trigger) {
                    busy = true;
                    content.setTranslationY(pulled * trigger);
                    if (pulled > 0) {
                        refreshListener.onRefresh(this);
                    } else {
                        loadMoreListener.onLoadMore(this);
                    }
                } else {
                    content.animate().translationY(0);
                }
                break;
        }
        return true;
    }
}
