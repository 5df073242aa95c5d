/*
 * Holds the view a presenter talks to, shared paging state (current page, page size, total pages,
 * a has-more flag) and a list of network requests, each of which is cancelled when onDestory runs.
 * Subclasses fill the paging fields and register their requests through addNetRequest so that
 * teardown can stop them.
 */
package com.normerex.kiki.base;

import com.normerex.kiki.interfaces.NetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * M文件的逻辑层的基类 处理各类请求
 */
public abstract class BaseMvpPresenter<T extends BaseMvpView> extends BasePresenter {
    protected int currentPage = 1;
    protected int pageSize = 10;
    protected int mTotalPage = 0;
    protected int mTotalNum;

    protected boolean hasMore;
    protected T mView;//为了能和View层交互

    /**
     * Grows with each addNetRequest call; onDestory is the only method here that reads it.
     */
    private List<NetRequest> requests = new ArrayList<>();

    public BaseMvpPresenter(T mView) {
        this.mView = mView;
    }

    protected void addNetRequest(NetRequest request) {
        requests.add(request);
    }

    protected boolean isLoadMore() {
        return hasMore;
    }

    public void loadMore() {
    }

    @Override
    public void onDestory() {
        for (NetRequest request : requests) {
            request.cancel();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
