/*
 * Shows one activity's detail screen with its author, text, images, likes and sign-up list, and
 * lets the user sign up, like, report or open profiles. start reads the activity id from the
 * intent and asks the presenter for the detail and the first sign-up page; the presenter answers
 * through querySuccess and querySignSuccess, which fill the views and adapters. detailEntity holds
 * the last loaded detail and is the shared state that the sign, praise, report and header clicks
 * read. After a sign-up or like change succeeds it is set to null and the detail is queried again,
 * so those clicks do nothing until the new detail arrives.
 */
package com.normerex.kiki.ui.activity

import android.app.ActivityOptions
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.awen.photo.photopick.controller.PhotoPagerConfig
import com.baidu.idl.face.platform.utils.DensityUtils
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.ActiveDetailEntity
import com.normerex.kiki.bean.ActiveSignEntity
import com.normerex.kiki.bean.BackgroundUrl
import com.normerex.kiki.bean.DataCollection
import com.normerex.kiki.bean.PraiseAppointment
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.ReportListener
import com.normerex.kiki.mvp.contract.ActiveDetailContract
import com.normerex.kiki.mvp.presenter.ActiveDetailPresenter
import com.normerex.kiki.request.ActiveDetailRequest
import com.normerex.kiki.request.ActiveSignListRequest
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.ui.adapter.ActiveDetailImageAdapter
import com.normerex.kiki.ui.adapter.ActiveSignAdapter
import com.normerex.kiki.ui.adapter.LikeImageAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.ReportActiveDialog
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhuge.analysis.stat.ZhugeSDK
import kotlinx.android.synthetic.main.activity_active_detail.*
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.textColor
import org.json.JSONObject

class ActiveDetailActivity : KiKiBaseMvpActivity<ActiveDetailContract.View, ActiveDetailContract.Presenter>(),
    ActiveDetailContract.View,
    OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Last detail from querySuccess; null before the first answer and while a reload is in flight,
     * which makes the `?: return` guards in onClick skip the request.
     */
    private var detailEntity: ActiveDetailEntity? = null
    private var activeId = 0
    private var signAdapter: ActiveSignAdapter? = null
    private var signList = ArrayList<DataCollection>()
    private var pageSize = 20
    /**
     * Last sign-up page requested; querySignList pre-increments it, so 0 means the next request
     * asks for page 1.
     */
    private var pageNo = 0
    private var imageAdapter: ActiveDetailImageAdapter? = null
    private var imageList: MutableList<BackgroundUrl> = ArrayList()
    /**
     * Full image URLs in the same order as the grid items, so a grid position is also the pager
     * index.
     */
    private var activeImages = ArrayList<String>()

    /**
     * Backs likeAdapter, so it is cleared before each detail reload and refilled by setDetailData.
     */
    private var likeList = ArrayList<PraiseAppointment>()
    private var likeAdapter: LikeImageAdapter? = null

    override fun getCreatePresenter(): ActiveDetailContract.Presenter {
        return ActiveDetailPresenter()
    }

    override fun initView() {
        super.initView()
        refreshLayout.setOnRefreshLoadMoreListener(this)

        //初始化用户点赞头像
        val layoutManager1 = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        like_recyclerview.layoutManager = layoutManager1

        layoutManager1.stackFromEnd = false
        // Gives every avatar except the last a right offset of -10dp so the row overlaps. With
        // three likes, positions 0 and 1 are pulled left and position 2 keeps its full width.
        like_recyclerview.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {

                val position: Int = parent.getChildAdapterPosition(view)
                if (position != likeList.size - 1) {
                    outRect.right = DensityUtils.dip2px(mContext, -10F)
                }
            }
        })
        likeAdapter = LikeImageAdapter(likeList)
        like_recyclerview.adapter = likeAdapter

        // Any finger lift on the avatar row acts as a tap on ll_like and opens the like list.
        // Returning false still lets the RecyclerView handle the gesture itself.
        like_recyclerview.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    ll_like.performClick()
                }
                return false
            }
        })

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        sign_recyclerView.layoutManager = layoutManager
        signAdapter = ActiveSignAdapter(signList)
        sign_recyclerView.adapter = signAdapter
        // Tapping an avatar in the sign-up list opens that user's profile, except when it is the
        // current user's own avatar.
        signAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.civ_icon -> {
                    if (signList[position].userId != UserDataUtils.getUserBean().userId) {
                        skipHisHome(signList[position].userId, signList[position].portrait, view)
                    }
                }
            }
        }

        tv_praise.setOnClickListener(this)
        tv_sign.setOnClickListener(this)
        iv_report.setOnClickListener(this)
        // Opens the author's profile with a shared-element transition on the avatar; does nothing
        // until the detail has loaded.
        civ_icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                detailEntity?.let {

                    val intent = Intent(this@ActiveDetailActivity, HomeDetailActivity::class.java)
                    intent.putExtra("profileId", it.userId)
                    intent.putExtra("portrait", it.portrait)
                    startActivity(
                        intent,
                        ActivityOptions.makeSceneTransitionAnimation(this@ActiveDetailActivity, civ_icon, "sharedView")
                            .toBundle()
                    )
                }
            }
        })

        //初始化动态图片列表
        recyclerview.layoutManager = GridLayoutManager(mContext, 3)

        imageAdapter = ActiveDetailImageAdapter(mContext, imageList)
        recyclerview.adapter = imageAdapter

        imageAdapter?.imageClickListener = object : ActiveDetailImageAdapter.OnImageClickListener {
            override fun onImageClick(position: Int) {
                // The pager opens only after setDetailData has filled activeImages, starting at
                // the tapped image.
                if (activeImages.isNotEmpty()) {
                    PhotoPagerConfig.Builder(this@ActiveDetailActivity).setBigImageUrls(activeImages)
                        .setPosition(position)
                        .setOpenDownAnimate(false) //设置关闭时图片下滑动画
                        .build()
                }
            }

        }

        ll_like.setOnClickListener(this)

    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_active_detail
    }

    override fun start() {
        setTitleAndBack(getString(R.string.active_detail))
        // Falls back to 0 when the caller passed no id.
        activeId = intent.getIntExtra("activeId", 0)

        // Both queries start together; their answers may arrive in either order because they fill
        // separate views.
        queryActiveDetail()
        querySignList()
    }

    /**
     * The transition uses the civ_icon inside the tapped list row, not the header avatar of the
     * same id.
     */
    private fun skipHisHome(userId: String, portrait: String, view: View) {
        val intent = Intent(this, HomeDetailActivity::class.java)
        intent.putExtra("profileId", userId)
        intent.putExtra("portrait", portrait)
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(this, view.findViewById<View>(R.id.civ_icon), "sharedView").toBundle()
        )
    }

    private fun querySignList() {
        // With pageNo at 0 this requests page 1 with 20 rows; each later call asks for the
        // following page.
        val request = ActiveSignListRequest(
            UserDataUtils.getUserBean().userId,
            activeId, pageSize, ++pageNo
        )
        mPresenter?.querySignList(request)
    }

    /**
     * 获取活动详情
     */
    private fun queryActiveDetail() {
        val request = ActiveDetailRequest(activeId, UserDataUtils.getUserBean().userId)
        mPresenter?.queryActiveDetail(request)
    }

    override fun querySuccess(entity: ActiveDetailEntity) {
        detailEntity = entity
        setDetailData(entity)
    }

    override fun querySignSuccess(entity: ActiveSignEntity) {
        // Each answer is appended, so onRefresh and onApplyActiveSuccess empty signList and reset
        // pageNo before asking for page 1 again.
        signAdapter?.addAll(entity.dataCollection)
    }

    /**
     * A new sign-up changes both the detail counts and the sign-up list, so both are reloaded from
     * the start.
     */
    override fun onApplyActiveSuccess(message: String) {
        detailEntity = null
        likeList.clear()
        queryActiveDetail()
        signList.clear()
        pageNo = 0
        querySignList()
    }

    /**
     * The like state and avatars are reloaded from the server rather than toggled locally.
     */
    override fun onRemoveLikeSuccess(message: String) {
        detailEntity = null
        likeList.clear()
        queryActiveDetail()
    }

    override fun onAddLikeSuccess(message: String) {
        detailEntity = null
        likeList.clear()
        queryActiveDetail()
    }

    /**
     * 举报动态成功
     */
    override fun onReportSuccess(message: String) {
        showToast(getString(R.string.report_success_tips))
    }

    private fun setDetailData(entity: ActiveDetailEntity) {
        Glide.with(this)
            .load("http://common-upload.example/${entity.portrait}")
            .into(civ_icon)
        tv_release_time.text = entity.createTime
        tv_name.text = entity.nickName
        tv_city.text = entity.city
        tv_content.text = entity.contentText
        tv_active_type.text = entity.content
        tv_praise.isSelected = entity.likeState == 1
        tv_sign.isSelected = entity.enrollState == 1
        tv_praise.text = getString(R.string.avtive_like_count, entity.likeCount)
        tv_sign.text = getString(R.string.avtive_sign_count, entity.enrollCount)

        // Reads detailEntity, which querySuccess has just set to this entity, so the report icon
        // is hidden on the user's own activity.
        if (detailEntity?.userId == UserDataUtils.getUserBean().userId) {
            iv_report.visibility = View.GONE
        } else {
            iv_report.visibility = View.VISIBLE
        }

        sign_count.text = "报名(${entity.enrollCount})"

        like_count.text = "点赞(${entity.likeCount})"

        // Joins the like types with "/": ["a", "b", "c"] becomes "a/b/c", and an empty list leaves
        // the text empty.
        val likeBuffer = StringBuffer()
        for (index in entity.likeObject.indices) {
            if (index == entity.likeObject.size - 1) {
                likeBuffer.append(entity.likeObject[index])
            } else {
                likeBuffer.append(entity.likeObject[index]).append("/")
            }

        }
        tv_like_type.text = likeBuffer.toString()
        tv_date.text = getString(R.string.active_date, entity.time, entity.timeEnd)
        recyclerview.visibility = View.VISIBLE
        iv_active_image.visibility = View.GONE
        // Rebuilt on every load so the pager URLs match the images just handed to the grid
        // adapter.
        activeImages.clear()
        imageAdapter?.addAll(entity.backgroundUrl)
        if (entity.backgroundUrl.isNotEmpty()) {
            for (bean in entity.backgroundUrl) {
                activeImages.add("http://common-upload.example/${bean.backgroundUrl}")
            }
        }

        likeAdapter?.addAll(entity.praiseAppointments)
        // The "n liked" text shows only when likeCount is above 0; at 0 the view is hidden.
        if (entity.likeCount > 0) {
            tv_like_count.text = "${entity.likeCount}人赞了"
            tv_like_count.visibility = View.VISIBLE
        } else {
            tv_like_count.visibility = View.GONE
        }

        // pastDue equal to 1 shows the in-progress label in red; any other value shows the ended
        // label in grey.
        if (entity.pastDue == 1) {
            tv_active_status.text = getString(R.string.active_ing)
            tv_active_status.textColor = resources.getColor(R.color.color_FFFF5162)
            tv_active_status.backgroundDrawable = getDrawable(R.drawable.bg_round_red18)
        } else {
            tv_active_status.text = getString(R.string.active_over)
            tv_active_status.textColor = resources.getColor(R.color.color_99000000)
            tv_active_status.backgroundDrawable = getDrawable(R.drawable.bg_round_red18)
        }
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    /**
     * The load-more spinner is closed at once, without waiting for the presenter's answer.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        querySignList()
        refreshLayout.finishLoadMore()
    }

    /**
     * Empties the list and redraws before asking for page 1 again, so the old rows vanish while
     * the new page loads.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        signList.clear()
        signAdapter?.notifyDataSetChanged()
        pageNo = 0
        querySignList()
        refreshLayout.finishRefresh()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_report -> {
                // The request carries the user id and activity id; if the detail has not loaded,
                // the callback returns and nothing is sent.
                ReportActiveDialog(this, object : ReportListener {
                    override fun onReport(reportType: String, reportContent: String) {
                        val request = ReportActiveRequest(
                            UserDataUtils.getUserBean().userId,
                            detailEntity?.id ?: return
                        )
                        mPresenter?.reportActive(request)

                    }

                }).show()
            }
            // Checks run in order, and the first one that matches ends the click. Users cannot
            // sign up to their own activity. A sign-up cannot be withdrawn. Users of gender 1 must
            // pass face verification. Users of gender 0 must be VIP. Example: a gender 0 user with
            // vip 0 who has not signed up and does not own the activity is sent to the VIP page
            // and no request is made.
            R.id.tv_sign -> {
                val userBean = UserDataUtils.getUserBean()
                if (detailEntity?.userId == userBean.userId) {
                    showToast(getString(R.string.not_apply_active))
                    return
                }

                if (detailEntity?.enrollState == 1) {
                    showToast(getString(R.string.apply_active_not_cancel))
                    return
                }

                if (userBean.gender == 1 && userBean.authentication != 1) {
                    showFaceVerifyDialog()
                    return
                }
                if (userBean.gender == 0 && userBean.vip != 1) {
                    toVipPage()
                    return
                }

                // Also returns silently when the detail is null, for instance during the reload
                // after a like change.
                val request =
                    ReportActiveRequest(UserDataUtils.getUserBean().userId, detailEntity?.id ?: return)
                mPresenter?.applyActive(request)
            }
            // likeState 1 sends an unlike request; anything else sends a like. onAddLikeSuccess
            // and onRemoveLikeSuccess then reload the detail.
            R.id.tv_praise -> {
                val request =
                    ReportActiveRequest(UserDataUtils.getUserBean().userId, detailEntity?.id ?: return)
                if (detailEntity != null && detailEntity?.likeState == 1) {
                    //取消点赞
                    mPresenter?.removeLikeActive(request)
                } else {
                    mPresenter?.addLikeActive(request)
                }
            }
            // Opens the full like list for this activity; the avatar row's touch listener also
            // leads here.
            R.id.ll_like -> {
                val intent = Intent()
                intent.putExtra("activeId", activeId)
                next(LikeListActivity::class.java, intent)
            }
        }
    }

    /**
     * Opens the VIP page and records an analytics event whose source marks this screen's sign-up
     * button.
     */
    private fun toVipPage() {
        val intent = Intent(this, VipInfoActivity::class.java)
        intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
        startActivity(intent)

        val params = JSONObject()
        params.put("来源", "活动详情报名")
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.ENTER_VIP_PAGE, params)
    }

    /**
     * 人脸识别校验弹框
     */
    private fun showFaceVerifyDialog() {
        // Touching outside does not close the dialog; its cancel button dismisses it.
        NiceDialog.init()
            .setLayoutId(R.layout.layout_face_verify_hint)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.setOnClickListener(R.id.tv_cancel) { dialog.dismiss() }
                }
            })
            .setOutCancel(false)
            .show(supportFragmentManager)
    }

}
