/*
 * Lists the users who liked the signed-in user, page by page, and lets the user open another
 * user's profile or toggle a like from a row. Paging works as in the income list: the page counter
 * rises before each request, and refresh clears the list and resets the counter to 0. A status tap
 * stores its row in position and asks the presenter to add or remove the like; the matching
 * success callback then updates that row through the adapter. Results and failures arrive through
 * the LikeMeContract.View callbacks.
 */
package com.normerex.kiki.ui.activity.me

import android.app.ActivityOptions
import android.content.Intent
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.AddLikeEntity
import com.normerex.kiki.bean.DataCollection
import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.mvp.contract.LikeMeContract
import com.normerex.kiki.mvp.presenter.LikeMePresenter
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.request.LikeRequest
import com.normerex.kiki.ui.activity.HomeDetailActivity
import com.normerex.kiki.ui.adapter.LikeMeAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.priroria.baselibs.ext.showToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_like_me.*

class LikeMeActivity : KiKiBaseMvpActivity<LikeMeContract.View, LikeMeContract.Presenter>(),
    LikeMeContract.View, OnRefreshLoadMoreListener {
    private var adapter: LikeMeAdapter? = null
    private var pageNo = 0
    private var pageSize = 20
    // Backs the adapter directly, so the click handler reads rows from it by position and
    // onRefresh empties the shown list by clearing it.
    private var readMeList: ArrayList<DataCollection> = ArrayList()
    // Row of the most recent status tap; -1 means no tap yet, and the add and remove success
    // callbacks only touch the adapter when it is 0 or more.
    private var position = -1
    override fun getCreatePresenter(): LikeMeContract.Presenter {
        return LikeMePresenter()
    }

    override fun initView() {
        super<KiKiBaseMvpActivity>.initView()

        refreshLayout.setOnRefreshLoadMoreListener(this)
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = LikeMeAdapter(readMeList)
        recyclerview.adapter = adapter
        adapter?.setOnItemChildClickListener { adapter, view, position ->

            when (view.id) {
                R.id.rl_item -> {
                    //自己 不能进入详情
                    if (readMeList[position].toUserId != UserDataUtils.getUserBean().userId) {

                        skipHisHome(readMeList[position].toUserId, readMeList[position].portrait, view)
                    }

                }
                R.id.tv_status -> {
                    update(position)
                }
            }

        }
    }

    override fun start() {
        setTitleAndBack(getString(R.string.me_like))
        queryLikeMeList()
    }


    private fun skipHisHome(userId: String, portrait: String, view: View) {
        val intent = Intent(this, HomeDetailActivity::class.java)
        intent.putExtra("profileId", userId)
        intent.putExtra("portrait", portrait)
        // The shared-element transition pairs this row's icon view with a view in
        // HomeDetailActivity that carries the same "sharedView" transition name.
        startActivity(
            intent, ActivityOptions.makeSceneTransitionAnimation(
                this,
                view.findViewById(R.id.icon),
                "sharedView"
            ).toBundle()
        )
    }

    private fun update(position: Int) {
        val collection = readMeList[position]
        this.position = position

        // An isState of 0 sends an add request and 1 sends a remove request, both with the listed
        // user as liked and the signed-in user as initiator; any other value sends nothing but
        // still records the position.
        if (collection.isState == 0) {
            val likedUserId = collection.toUserId
            val proactiveUserId = UserDataUtils.getUserBean().userId
            val request = LikeRequest(likedUserId, proactiveUserId)
            mPresenter?.addLikeUser(request)
        } else if (collection.isState == 1) {
            //取消关注
            val likedUserId = collection.toUserId
            val proactiveUserId = UserDataUtils.getUserBean().userId
            val request = LikeRequest(likedUserId, proactiveUserId)
            mPresenter?.removeLikeUser(request)
        }
    }

    private fun queryLikeMeList() {
        val likedUserId = UserDataUtils.getUserBean().userId
        pageNo++
        val request = LikeListRequest(likedUserId, pageSize, pageNo)
        mPresenter?.queryLikeToMeList(request)
    }

    override fun onSuccess(entity: LikeEntity) {
        // The empty view is set only when the page is empty and totalRow is 0; an empty later
        // page, e.g. load-more past the end, just appends nothing.
        if (entity.dataCollection.isEmpty() && entity.totalRow==0) {
            addEmptyView()
        } else {
            adapter?.addAll(entity.dataCollection)
        }
        // Runs after every successful page, including empty ones.
        ZhuGeUtils.focusList(this)

    }

    override fun onFailed(message: String) {
        this.showToast(message)
    }

    private fun addEmptyView() {
        val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null)

        adapter?.emptyView = emptyView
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
        queryLikeMeList()
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        readMeList.clear()
        adapter?.notifyDataSetChanged()
        pageNo = 0
        queryLikeMeList()
        refreshLayout.finishRefresh()

    }


    override fun attachLayoutRes(): Int {
        return R.layout.activity_like_me
    }
}
