/*
 * Shows a paged list of the users who liked the item whose id arrives as the "activeId" intent
 * extra. start reads that id and requests the first page only when it is non-zero; every later
 * page comes from the pull-up load-more gesture. Each request goes through the presenter, and
 * requestSuccess appends the returned rows to the adapter. A pull-down refresh resets the page
 * counter and the load-more flag and empties the list before asking for page 1 again.
 */
package com.normerex.kiki.ui.activity

import android.app.ActivityOptions
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.GiveLikeEntity
import com.normerex.kiki.mvp.contract.LikeListContract
import com.normerex.kiki.mvp.presenter.LikeListPresenter
import com.normerex.kiki.request.GiveLikeRequest
import com.normerex.kiki.ui.adapter.GiveLikeAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_like_list.*

/**
 * 点赞列表
 */
class LikeListActivity : KiKiBaseMvpActivity<LikeListContract.View,
        LikeListContract.Presenter>(), LikeListContract.View, OnRefreshLoadMoreListener {
    private var activeId: Int = 0
    // Number of the last page requested; it starts at 0 because requestLikeList increments before
    // sending, so the first request asks for page 1.
    private var pageNo: Int = 0
    private var pageSize: Int = 20
    private var adapter: GiveLikeAdapter? = null
    private var list: ArrayList<GiveLikeEntity.DataCollection> = ArrayList()
    // Cleared once a page comes back shorter than pageSize, which stops load-more from sending
    // further requests until a refresh sets it again.
    private var isLoadMore: Boolean = true

    override fun getCreatePresenter(): LikeListContract.Presenter {
        return LikeListPresenter()
    }

    override fun initView() {
        super.initView()
        setTitleAndBack(getString(R.string.give_like))
        refreshLayout.setOnRefreshLoadMoreListener(this)

        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = GiveLikeAdapter(list)
        recyclerview.adapter = adapter
        // The handler reads `list` by position, so it depends on the adapter showing this same
        // list; tapping your own avatar does nothing.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.iv_head -> {
                    if (list?.get(position)!!.userId != UserDataUtils.getUserBean().userId) {
                        skipHisHome(list?.get(position)!!.userId, list?.get(position)!!.portrait, view)
                    }
                }
            }
        }
    }

    override fun start() {
        activeId = intent.getIntExtra("activeId", 0)
        if (activeId!=0){
            requestLikeList()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_like_list
    }


    private fun skipHisHome(userId: String, portrait: String, view: View) {
        val intent = Intent(this, HomeDetailActivity::class.java)
        intent.putExtra("profileId", userId)
        intent.putExtra("portrait", portrait)
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById<View>(R.id.iv_head), "sharedView").toBundle())
    }

    /**
     * 点赞列表
     */
    private fun requestLikeList() {
        pageNo++
        var request = GiveLikeRequest(activeId, pageNo, pageSize)
        mPresenter?.requestLikeList(request)
    }

    override fun requestFailed(message: String) {
        showToast(message)
    }

    override fun requestSuccess(entity: GiveLikeEntity) {
        // With pageSize 20, a page of 13 rows ends paging, while a full page of 20 keeps paging
        // even if the next page turns out to be empty.
        if (entity.dataCollection.size < pageSize) {
            isLoadMore = false
        }
        adapter?.addData(entity.dataCollection)
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (isLoadMore) {
            requestLikeList()
        }
        // The footer is closed straight away, not when the response arrives, and also when no
        // request was sent.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 0 makes the requestLikeList call below ask for page 1 again.
        pageNo = 0
        isLoadMore = true
        list.clear()
        adapter?.notifyDataSetChanged()
        requestLikeList()
        refreshLayout.finishRefresh()
    }
}
