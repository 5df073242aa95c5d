/*
 * Lists the signed-in user's own activities page by page, with a like toggle, a jump to each
 * activity's detail screen and a release button in the title bar. initView binds the refresh
 * layout and an ActiveAdapter that shares activeList, and start adds the title button and requests
 * the first page. queryActiveListSuccess appends each page or shows an empty view. Every child
 * click stores the row in position, which the like and unlike callbacks read to refresh that row.
 * releaseActive gates the release screen: it first checks face authentication or VIP status,
 * depending on the user's gender value.
 */
package com.normerex.kiki.ui.activity.me

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.mvp.contract.MeActiveContract
import com.normerex.kiki.mvp.presenter.MeActivePresenter
import com.normerex.kiki.request.MeActiveRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.ui.activity.ActiveDetailActivity
import com.normerex.kiki.ui.activity.ReleaseActiveActivity
import com.normerex.kiki.ui.activity.face.FaceGuideActivity
import com.normerex.kiki.ui.adapter.ActiveAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhuge.analysis.stat.ZhugeSDK

import org.json.JSONObject

class MeActiveActivity : KiKiBaseMvpActivity<MeActiveContract.View, MeActiveContract.Presenter>(),
        MeActiveContract.View, OnRefreshLoadMoreListener {

    /**
     * Last page requested. queryMeActiveList pre-increments it, so 0 leads to a request for page
     * 1.
     */
    private var pageNo: Int = 0
    /**
     * Row of the most recent child click of any kind, not only like taps. It stays -1 until the
     * first click.
     */
    private var position: Int = -1
    private var adapter: ActiveAdapter? = null
    private var pageSize: Int = 20
    /**
     * This list is the adapter's backing list; onRefresh clears it in place so the adapter sees
     * the change.
     */
    private var activeList = ArrayList<ActiveListEntity.DataCollectionBean>()

    override fun getCreatePresenter(): MeActiveContract.Presenter {
        return MeActivePresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_me_active
    }

    override fun initView() {
        super.initView()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        adapter =
                ActiveAdapter(activeList, 1) //我的活动为1
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter?.setOnItemChildClickListener { _, view, position ->
            this.position = position
            when (view.id) {
                //活动点赞取消点赞
                R.id.tvt_like -> {
                    val likeState = activeList[position].likeState
                    val userId = UserDataUtils.getUserBean().userId
                    val id = activeList[position].id
                    val request =
                            ReportActiveRequest(userId, id)
                    // likeState 1 counts as liked and sends a remove request. Every other value,
                    // including 0, sends an add request.
                    if (likeState == 1) {
                        mPresenter?.removeLikeActive(request)
                    } else {
                        mPresenter?.addLikeActive(request)
                    }
                }

                //打开活动详情
                R.id.ll_root -> {
                    val params =
                            Intent()
                    params.putExtra("activeId", activeList[position].id)
                    next(
                            ActiveDetailActivity::class.java,
                            params
                    )
                }

                //未报名活动
                R.id.rl_status -> showToast(getString(R.string.not_apply_active))
            }
        }
    }

    override fun start() {
        // The title bar's right-hand "release" button runs releaseActive, which may redirect
        // instead of opening the release screen.
        setTitleAndBack(getString(R.string.me_active), getString(R.string.release), View.OnClickListener { releaseActive() })
        queryMeActiveList()
    }

    private fun releaseActive() {
        val userBean = UserDataUtils.getUserBean()
        // A user with gender 1 needs authentication 1, otherwise the face dialog opens. A user
        // with gender 0 needs vip or superVip equal to 1, otherwise the VIP page opens. Any other
        // gender value goes straight to the release screen.
        if (userBean.gender == 1) {
            if (userBean.authentication != 1) {
                faceHintDialog()
                return
            }
        } else if (userBean.gender == 0) {
            if (userBean.vip != 1 && userBean.superVip != 1) {
                toVipPage()
                return
            }
        }
        next(ReleaseActiveActivity::class.java)
    }

    private fun queryMeActiveList() {
        val request =
                MeActiveRequest(UserDataUtils.getUserBean().userId, UserDataUtils.getUserBean().userId, ++pageNo, pageSize)
        mPresenter?.queryMeActive(request)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        queryMeActiveList()
        // Load-more is finished right after the request is dispatched, before any data returns.
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting pageNo to 0 makes the next query pre-increment to page 1, after the old rows
        // are cleared and the adapter is notified.
        pageNo = 0
        activeList.clear()
        adapter?.notifyDataSetChanged()
        queryMeActiveList()
        refreshLayout.finishRefresh()
    }

    override fun queryActiveListSuccess(entity: ActiveListEntity) {
        // The empty view appears only for an empty page with totalRow 0. A later empty page with a
        // non-zero total leaves the list unchanged.
        if (entity.dataCollection.isEmpty() && entity.totalRow == 0) {
            //加载页面为空的时候显示
            addEmptyView()
        } else {
            adapter?.addAll(entity.dataCollection)
        }
    }

    private fun addEmptyView() {
        val emptyView =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_active, null)
        adapter?.setEmptyView(emptyView)
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    override fun onAddLikeSuccess(message: String) {
        if (position >= 0) {
            // Both add and remove success call the same notifyItem on the stored row.
            adapter?.notifyItem(position)
        }
    }

    override fun onRemoveLikeSuccess(message: String) {
        if (position >= 0) {
            adapter?.notifyItem(position)
        }
    }

    private fun toVipPage() {
        val intent = Intent(this, VipInfoActivity::class.java)
        intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
        startActivity(intent)
        // After the VIP screen is started, an analytics event records that the user came from this
        // activity list.
        val json = JSONObject()
        json.put("来源", "我的活动")
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.ENTER_VIP_PAGE, json)
    }

    /**
     * 转入人脸提示弹窗
     */
    private fun faceHintDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_face_hint)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
                        // The dialog shows the user's portrait, loaded by appending the portrait
                        // path to a fixed image base URL.
                        val ivAvatar = holder?.getView<ImageView>(R.id.iv_avatar)
                        Glide.with(this@MeActiveActivity)
                                .load("http://images.example/" + UserDataUtils.getUserBean().portrait)
                                .into(ivAvatar!!)
                        // This button closes the dialog before opening FaceGuideActivity, while
                        // btn_dismiss only closes it.
                        holder?.setOnClickListener(R.id.tvt_toking) {
                            dialog?.dismiss()
                            val intent = Intent(this@MeActiveActivity, FaceGuideActivity::class.java)
                            startActivity(intent)
                        }
                        holder?.setOnClickListener(R.id.btn_dismiss) { dialog?.dismiss() }

                    }
                })
                .show(supportFragmentManager)
    }
}
