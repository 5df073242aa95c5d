/*
 * Lists, page by page, the DataCollection entries that ReadMePresenter returns for the signed-in
 * user's id, under the "who viewed me" title. start sends the first request, and onSuccess either
 * appends each page to the adapter or shows an empty view. The refresh layout's pull-down and
 * pull-up callbacks reset or advance pageNo before asking again. readMeList is the list given to
 * the adapter in initView and is cleared on refresh. Tapping a row opens that user's home page
 * with a shared avatar transition.
 */
package com.normerex.kiki.ui.activity.me

import android.app.ActivityOptions
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.DataCollection
import com.normerex.kiki.bean.ReadMeEntity
import com.normerex.kiki.mvp.contract.ReadMeContract
import com.normerex.kiki.mvp.presenter.ReadMePresenter
import com.normerex.kiki.request.ReadMeRequest
import com.normerex.kiki.ui.activity.HomeDetailActivity
import com.normerex.kiki.ui.adapter.ReadMeAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 谁看过我
 */
class ReadMeActivity : KiKiBaseMvpActivity<ReadMeContract.View, ReadMeContract.Presenter>(), ReadMeContract.View,
    OnRefreshLoadMoreListener {
    /**
     * Stays null until initView builds it, so every use goes through ?. and calls made before then
     * are skipped.
     */
    private var adapter: ReadMeAdapter?  = null
    override fun attachLayoutRes(): Int {
        return R.layout.activity_read_me
    }

    override fun start() {
        setTitleAndBack(getString(R.string.look_me))
        queryReadMeList()
    }

    override fun getCreatePresenter(): ReadMeContract.Presenter {
        return ReadMePresenter()
    }

    private var readMeList = ArrayList<DataCollection>()
    /**
     * Holds the last page requested, and 0 means none yet. queryReadMeList pre-increments it, so
     * the first request asks for page 1 of pageSize 20, the next load-more asks for page 2, and so
     * on.
     */
    private var pageNo = 0
    private var pageSize = 20

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        // The adapter is built over readMeList, the same list that onRefresh clears and then
        // notifies about.
        adapter = ReadMeAdapter(readMeList)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                ada: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View?,
                position: Int
            ) {
                // Only the rl_item child reacts. A row whose toUserId equals the signed-in user's
                // id is skipped, so the user's own entry opens nothing.
                if (view?.id == R.id.rl_item){
                    if(readMeList[position].toUserId != UserDataUtils.getUserBean().userId ){
                        skipHisHome(readMeList[position].toUserId,readMeList[position].portrait, view)
                    }
                }
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
    }


    /**
     * fromUserId receives the entry's toUserId. The avatar inside the tapped row becomes the
     * shared element named "sharedView" for the HomeDetailActivity transition.
     */
    private fun skipHisHome(fromUserId:String, portrait:String,view:View?){
        val intent = Intent(this@ReadMeActivity, HomeDetailActivity::class.java)
        intent.putExtra("profileId",fromUserId)
        intent.putExtra("portrait",portrait)
        // 设置共享元素的触发事件 只能用在Activity跳转、Fragment跳转Activity两种情况
        val optionsCompat = ActivityOptions
            .makeSceneTransitionAnimation(this@ReadMeActivity,
                view?.findViewById(R.id.iv_avatar), "sharedView")
        startActivity(intent, optionsCompat.toBundle())
    }

    /**
     * Called for the first load, each load-more and each refresh, always with the current user's
     * id and the page that follows pageNo.
     */
    private fun queryReadMeList() {
        // 谁看过我
        val request = ReadMeRequest(UserDataUtils.getUserBean().userId, ++pageNo, pageSize)
        mPresenter?.queryReadMeList(request)
    }



    override fun onSuccess(data: ReadMeEntity) {
        // The empty view is shown only when the page is empty and totalRow is 0. An empty later
        // page with, say, totalRow 45 just appends nothing and keeps the rows already loaded.
        if (data.dataCollection.isEmpty() && data.totalRow == 0) {
            addEmptyView()
        } else {
            adapter?.addAll(data.dataCollection)
        }

    }

    override fun onFailed(msg: String) {
        showToast(msg)
    }


    private fun addEmptyView() {
        val view = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        adapter?.setEmptyView(view)
    }


    /**
     * Each pull-up advances to the next page through queryReadMeList's pre-increment.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        queryReadMeList()
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 0 makes the next query ask for page 1 again. The list is cleared and the
        // adapter notified first, so the old rows disappear before the new page is appended.
        pageNo = 0
        readMeList.clear()
        adapter?.notifyDataSetChanged()
        queryReadMeList()
        refreshLayout.finishRefresh()
    }

}
