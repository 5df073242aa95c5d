/*
 * Shows a paged "likes" list for the user id passed in the intent. The title depends on whether
 * that id is the signed-in user. initView wires the RecyclerView and the click handler, and start
 * picks the user and requests the first page. queryLikeSuccess appends each returned page to the
 * adapter. Tapping another user's head opens their home page with a shared-element transition.
 */
package com.normerex.kiki.ui.activity

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.DataCollection
import com.normerex.kiki.bean.LikeEntity
import com.normerex.kiki.mvp.contract.LikeContract
import com.normerex.kiki.mvp.presenter.LikePresenter
import com.normerex.kiki.request.LikeListRequest
import com.normerex.kiki.ui.adapter.LikeAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_like.*

class LikeActivity : KiKiBaseMvpActivity<LikeContract.View, LikeContract.Presenter>(),
    LikeContract.View {

    // The click handler reads rows from this list by position, so its rows must match what the
    // adapter shows.
    private var likeList = arrayListOf<DataCollection>()
    var adapter: LikeAdapter? = null
    var userId: String = ""
    // Pre-incremented on each request, so the first request asks for page 1.
    var pageNo: Int = 0
    var pageSize: Int = 20

    override fun attachLayoutRes(): Int {
        return R.layout.activity_like
    }

    override fun getCreatePresenter(): LikeContract.Presenter {
        return LikePresenter()
    }

    override fun initView() {
        super.initView()
        recyclerview.layoutManager = LinearLayoutManager(this)
        adapter = LikeAdapter(likeList)
        recyclerview.adapter = adapter
        // Only head taps are handled, and a tap on the signed-in user's own entry does nothing.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                R.id.iv_head -> {
                    val data: DataCollection = likeList[position]
                    if (data.toUserId != UserDataUtils.getUserBean().userId) {
                        skipHisHome(data.toUserId, data.portrait, view)
                    }
                }
            }
        }
    }

    override fun start() {
        // The userId extra is required; the !! throws if it is missing.
        val userId = intent.getStringExtra("userId")!!
        // Both branches store the same id; only the title differs.
        if (userId == UserDataUtils.getUserBean().userId) {
            this.userId = UserDataUtils.getUserBean().userId
            setTitleAndBack(getString(R.string.title_user_like))
        } else {
            this.userId = userId
            setTitleAndBack(getString(R.string.title_to_user_like))
        }
        requestUserLikeList(this.userId)
    }


    private fun requestUserLikeList(userId: String) {
        val request =
            LikeListRequest(
                userId,
                pageSize,
                ++pageNo
            )
        mPresenter?.queryLikeList(request)
    }

    private fun skipHisHome(userId: String, portrait: String, view: View) {
        val itt = Intent(this, HomeDetailActivity::class.java)
        itt.putExtra("profileId", userId)
        itt.putExtra("portrait", portrait)
        val option =
            ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById<View>(R.id.iv_head), "sharedView")
        startActivity(itt, option.toBundle())
    }


    override fun queryLikeSuccess(entity: LikeEntity) {
        // Appends the page instead of replacing the rows, so pages accumulate.
        adapter?.addAll(entity.dataCollection)
    }

    override fun queryLikeFailed(message: String) {
        this.showToast(message)
    }
}
