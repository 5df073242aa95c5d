// Stand-in for SmartRefreshLayout 1.x OnRefreshLoadMoreListener (com.scwang.smartrefresh.layout.listener)
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * SmartRefreshLayout's interface gets onLoadMore by also extending OnLoadMoreListener, while this
 * one declares it itself.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
