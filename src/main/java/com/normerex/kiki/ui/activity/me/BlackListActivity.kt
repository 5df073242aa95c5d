/*
 * Pages the user's black list into a RecyclerView, with pull-to-refresh and load-more. start sends
 * the first request. pageNo begins at 0 and is pre-incremented on each request, so the first page
 * asked for is 1. requestSuccess appends each page and turns off further loading once a page comes
 * back short. A refresh resets the page, the flag and the list, then reloads from page 1.
 */
package com.normerex.kiki.ui.activity.me

import androidx.recyclerview.widget.LinearLayoutManager

import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.BlackListEntity
import com.normerex.kiki.mvp.contract.BlackListContract
import com.normerex.kiki.mvp.presenter.BlackListPresenter
import com.normerex.kiki.request.BlackListRequest
import com.normerex.kiki.ui.adapter.BlackListAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_black_list.*

class BlackListActivity : KiKiBaseMvpActivity<BlackListContract.View, BlackListContract.Presenter>(),
    BlackListContract.View, OnRefreshLoadMoreListener {
    // Starts true and turns false after a short page. Only onRefresh sets it back to true.
    private var isLoadMore: Boolean = true
    private var pageNo: Int = 0
    // The end-of-data check in requestSuccess uses a literal 20, which matches this value.
    private var pageSize = 20

    override fun getCreatePresenter(): BlackListContract.Presenter = BlackListPresenter()
    override fun attachLayoutRes(): Int = R.layout.activity_black_list

    private var adapter: BlackListAdapter? = null
    // This same list instance is handed to the adapter, so onRefresh can clear it and then notify
    // the adapter.
    private val list = arrayListOf<BlackListEntity.DataCollection>()

    override fun initView() {
        super.initView()

        setTitleAndBack(getString(R.string.blackList))
        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = BlackListAdapter(list)
        recyclerview.adapter = adapter
    }

    override fun start() {
        requestBlackList()
    }

    private fun requestBlackList() {
        // pageNo advances when a request is sent, not when it succeeds. For example, after a reset
        // the value 0 becomes a request for page 1, and the next load-more asks for page 2.
        val request = BlackListRequest(UserDataUtils.getUserBean().userId, pageSize, ++pageNo)
        mPresenter?.requestBlackList(request)
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more indicator closes at once, before any response arrives. Once isLoadMore is
        // false, no request is sent.
        refreshLayout.finishLoadMore()
        if (isLoadMore) {
            requestBlackList()
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // The page, flag and list are reset and the adapter notified before the new request, so
        // page 1 replaces the old rows instead of being appended to them.
        pageNo = 0
        isLoadMore = true
        list.clear()
        adapter?.notifyDataSetChanged()
        requestBlackList()
    }

    override fun requestSuccess(entity: BlackListEntity) {
        // A page of 20 items keeps loading on; a page of 7 stops it. If the last page holds
        // exactly 20, one more request returns 0 items, and that stops it.
        if (entity.dataCollection.size < 20) {
            isLoadMore = false
        }
        adapter?.addData(entity.dataCollection)
    }

    // A failure only shows a toast. The page number has already advanced.
    override fun requestFailed(message: String) {
        showToast(message)
    }
}
