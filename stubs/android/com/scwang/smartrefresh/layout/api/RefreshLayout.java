// Stand-in for SmartRefreshLayout 1.x RefreshLayout (com.scwang.smartrefresh.layout.api): the layout handed to the listeners
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
