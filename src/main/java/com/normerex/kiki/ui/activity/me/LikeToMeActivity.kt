/*
 * Shows a paged list of the users who liked the signed-in user, and lets each row be liked back or
 * unliked. initView binds the refresh layout and a LikeToMeAdapter that shares readMeList, and
 * start asks the presenter for the first page. The presenter answers through onSuccess, which
 * appends the page or shows an empty view. A tap on a row's status view records the row in
 * position and sends an add or remove request. onAddLikeSuccess and onRemoveLikeSuccess then
 * update that same row, so position has to be set before either callback arrives.
 */
package com.normerex.kiki.ui.activity.me

import android.app.ActivityOptions
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.DataCollection
import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.mvp.contract.LikeToMeContract
import com.normerex.kiki.mvp.presenter.LikeToMePresenter
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.ui.activity.HomeDetailActivity
import com.normerex.kiki.ui.adapter.LikeToMeAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.priroria.baselibs.ext.showToast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class LikeToMeActivity : KiKiBaseMvpActivity<LikeToMeContract.View, LikeToMeContract.Presenter>(),
        LikeToMeContract.View, OnRefreshLoadMoreListener {

    /**
     * Row index of the last like or unlike request. It stays -1 until a status tap, and both
     * success callbacks ignore it while it is negative.
     */
    private var position: Int = -1

    private var adapter: LikeToMeAdapter? =null

    private var pageSize: Int = 20

    /**
     * Last page requested. queryLikeToMeList pre-increments it, so 0 means no page has been asked
     * for yet.
     */
    private var pageNo: Int = 0

    /**
     * This list is the adapter's backing list, so clearing it here also empties what the adapter
     * shows.
     */
    private var readMeList = ArrayList<DataCollection>()

    override fun getCreatePresenter(): LikeToMeContract.Presenter {
        return LikeToMePresenter()
    }

    override fun initView() {
        super.initView()
        //设置刷新加载
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager=LinearLayoutManager(this)
        adapter=LikeToMeAdapter(readMeList)
        findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter
        // This lambda's position is the adapter row index and shadows the field; update copies it
        // into the field.
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_status -> update(position)
                R.id.rl_item -> {
                    // Tapping your own row opens nothing; only rows whose toUserId differs from
                    // the signed-in userId open a profile.
                    if (readMeList[position].toUserId != UserDataUtils.getUserBean().userId) {
                        skipHisHome(readMeList[position].toUserId, readMeList[position].portrait,view)
                    }
                }
            }
        }

    }

    private fun skipHisHome(userId: String, portrait: String, view: View) {
        val intent = Intent(this, HomeDetailActivity::class.java)
        intent.putExtra("profileId", userId)
        intent.putExtra("portrait", portrait)
        // The row's R.id.icon view is passed as a shared element named "sharedView", so the detail
        // screen's matching view must use the same transition name.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                this,
                view.findViewById(R.id.icon),
                "sharedView").toBundle())
    }

    fun update(position: Int) {
        val it = readMeList[position]

        this.position = position
        // isState 0 sends an add request and 2 sends a remove request. Any other value sends
        // nothing, but position has still been overwritten.
        if (it.isState == 0) {
            //点赞
            val request = LikeRequest(it.toUserId,UserDataUtils.getUserBean().userId)
            mPresenter?.addLikeUser(request)

        } else if (it.isState == 2) {
            //取消点赞
            val request = LikeRequest(it.toUserId,UserDataUtils.getUserBean().userId)
            mPresenter?.removeLikeUser(request)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_like_to_me
    }

    override fun start() {
        //设置标题
        setTitleAndBack(getString(R.string.like_me))
        //获取点赞我的数据
        queryLikeToMeList()
    }

    private fun queryLikeToMeList() {
        //请求封装
        val request = LikeListRequest(UserDataUtils.getUserBean().userId,pageSize,++pageNo)
        mPresenter?.queryLikeToMeList(request)
    }

    override fun onSuccess(entity: LikeEntity) {
        // The empty view is used only when this page is empty and the server reports totalRow 0.
        // An empty later page with a non-zero total just appends nothing.
        if (entity.dataCollection.isEmpty() && entity.totalRow == 0) {
            //加载页面为空的时候显示
            addEmptyView()
        } else {
            adapter?.addAll(entity.dataCollection)
        }
        //统计页面访问人数
        ZhuGeUtils.fansList(this)
    }

    private fun addEmptyView() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)
        adapter?.setEmptyView(emptyView)
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    override fun onAddLikeSuccess(entity: AddLikeEntity) {
        if (position >= 0) {
            adapter?.addLike(position)
        }

    }

    override fun onRemoveLikeSuccess(message: String) {
        if (position >= 0) {
            adapter?.removeLike(position)
        }

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        queryLikeToMeList()
        // The footer is finished as soon as the request is sent, without waiting for the response.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
            //设置重新加载
            readMeList.clear()
            adapter?.notifyDataSetChanged()
            pageNo=0
            queryLikeToMeList()
            refreshLayout.finishRefresh()
    }
}
