/*
 * PtrFrameLayout calls checkCanDoRefresh before starting a pull, and calls onRefreshBegin on a
 * release past its threshold.
 */
package com.normerex.kiki.cptr;

import android.view.View;

/**
 * 下拉刷新回调: 内容已滚到顶部时才可刷新
 */
public abstract class PtrDefaultHandler {

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is false once the content can't scroll further up; header is
        // unused.
        return !content.canScrollVertically(-1);
    }

    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
