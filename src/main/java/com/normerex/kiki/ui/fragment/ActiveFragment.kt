/*
 * Shows a paged, filterable list of activities under a banner carousel, with category tabs and
 * pickers for city, gender and sort type. Each filter change sets its field, clears activeList,
 * resets pageNo to 0 and calls queryActiveList. queryActiveList pre-increments the page, adds only
 * the filters that differ from their defaults to a JSON request, and hands it to the presenter.
 * Results come back through the ActiveContract.View callbacks and are appended to the adapters.
 * The floating release button checks the user's gender, authentication and VIP flags before
 * opening the release screen for a result, and a RESULT_OK from that screen reloads the list from
 * page 1.
 */
package com.normerex.kiki.ui.fragment

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.normerex.kiki.R
import com.normerex.kiki.bean.ActiveListEntity
import com.normerex.kiki.bean.BannerEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.interfaces.CityPickerCallback
import com.normerex.kiki.interfaces.OnTimeSelectCallback
import com.normerex.kiki.mvp.contract.ActiveContract
import com.normerex.kiki.mvp.presenter.ActivePresenter
import com.normerex.kiki.mvp.presenter.PickerPresenter
import com.normerex.kiki.request.ReportActiveRequest
import com.normerex.kiki.ui.activity.AgreementActivity
import com.normerex.kiki.ui.activity.HomeDetailActivity
import com.normerex.kiki.ui.activity.ReleaseActiveActivity
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.ui.adapter.ActiveAdapter
import com.normerex.kiki.ui.adapter.ActiveBannerAdapter
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.DragView
import com.priroria.baselibs.base.BaseMvpFragment
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.NiceDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zhuge.analysis.stat.ZhugeSDK

import kotlinx.android.synthetic.main.fragment_active.*

class ActiveFragment : BaseMvpFragment<ActiveContract.View, ActiveContract.Presenter>(),
    ActiveContract.View,
    OnRefreshLoadMoreListener,
    View.OnClickListener {

    private var adapter: ActiveAdapter? = null
    private var bannerAdapter: ActiveBannerAdapter? = null
    // Last page requested. queryActiveList increments it before sending, so every reset to 0 makes
    // the next request ask for page 1.
    internal var pageNo: Int = 0
    private var picker: PickerPresenter? = null
    private var pageSize: Int = 20
    // Category filter taken from the selected tab. It stays empty for the first tab, and an empty
    // value leaves the content key out of the request.
    internal var content: String = ""
    // City filter from the city picker. It is empty for the no-limit choice, which leaves the key
    // out.
    internal var city: String = ""
    // A value of -1 leaves gender out of the request. The gender picker maps its second and third
    // options to 0 and 1.
    internal var gender: Int = -1
    // Sort value from the type picker: 1 for the first option and 2 for the second. It starts at
    // 1, which matches the first option.
    internal var type: Int = 1
    // Backing list given to ActiveAdapter. Filter changes and refreshes clear it before page 1 is
    // fetched again.
    internal var activeList: ArrayList<ActiveListEntity.DataCollectionBean> = arrayListOf()
    private var bannerList: MutableList<BannerEntity> = mutableListOf()
    // Index of the item that an action applies to. While it is -1, the like and unlike callbacks
    // skip the item update.
    internal var position = -1
    // Request code that lets onActivityResult recognise a result from the release screen.
    private val RELEASE_REQUEST_CODE = 1

    // Tab labels in display order. Index 0 is the unfiltered tab; every other label is sent as the
    // content filter.
    private val tabs = arrayOf(" 全部", "看电影", "玩游戏", "社交聚会", "逛街购物", "健康运动", "一起吃饭")
    private val genders: MutableList<String> = arrayListOf("不限性别", "男生", "女生")
    private val types: MutableList<String> = arrayListOf("最近活动", "最近发布")

    override fun createPresenter(): ActiveContract.Presenter {
        return ActivePresenter()
    }

    override fun attachLayoutRes() = R.layout.fragment_active

    override fun initView(view: View) {
        super.initView(view)

        picker = PickerPresenter()
        // Each tab gets a custom view so that setCustomAttr can change its text size when the
        // selection changes.
        for (index in tabs) {
            val tabView = LayoutInflater.from(context).inflate(R.layout.layout_custom_tab, null)
            tabView.findViewById<TextView>(R.id.tv_tab_txt).apply {
                text = index
                textSize = 16f
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setCustomAttr(tab, 16f)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setCustomAttr(tab, 18f)
                // Selecting a tab resets paging and reloads with that tab's label as the filter.
                // For example, tab 2 sends its own label, while tab 0 sends no content at all.
                content = if (tab!!.position != 0) tabs[tab.position] else ""
                activeList.clear()
                pageNo = 0
                queryActiveList()
            }

        })
        // TabLayout selects the first tab as soon as it is added, before this listener is
        // registered, so that tab's enlarged size has to be set by hand.
        setCustomAttr(tabLayout.getTabAt(0), 18f)

        recyclerview.layoutManager = LinearLayoutManager(context)
        adapter = ActiveAdapter(activeList, 0)
        recyclerview.adapter = adapter

        bannerAdapter = ActiveBannerAdapter(context, bannerList)
        (banner as com.youth.banner.Banner<BannerEntity, ActiveBannerAdapter>).setAdapter(bannerAdapter)
        banner.setOnBannerListener { data, _ ->
            skipBannerDetail(data as BannerEntity)
        }

        refreshLayout.setOnRefreshLoadMoreListener(this)
        adapter?.setOnItemChildClickListener(ActiveFragmentItemChildClickListener(this))

        btn_release.setOnDragViewClickListener(object : DragView.OnDragViewClickListener {
            override fun onDragViewClick(view: View) {
                releaseActive()
            }
        })

        tv_city.setOnClickListener(this)
        tv_gender.setOnClickListener(this)
        tv_type.setOnClickListener(this)
    }

    // The tab must carry a custom view containing tv_tab_txt; otherwise the non-null assertion
    // throws.
    private fun setCustomAttr(customView: TabLayout.Tab?, textSize: Float) {
        val textView = customView?.customView?.findViewById<TextView>(R.id.tv_tab_txt)
        textView?.gravity = Gravity.CENTER
        textView!!.textSize = textSize
    }

    // Logs an analytics event for one specific banner title, then opens the banner's page in
    // AgreementActivity. If h5Url is empty, nothing is opened.
    private fun skipBannerDetail(data: BannerEntity) {
        if (data.title == "kiki圣诞活动") {
            ZhugeSDK.getInstance().track(context, ZhuGeConstants.CHRISTMAS)
        }
        if (data.h5Url.isNotEmpty()) {
            val intent = Intent(context, AgreementActivity::class.java)
            intent.putExtra("title", data.title)
            intent.putExtra("url", data.h5Url)
            startActivity(intent)
        }
    }

    // position must be a valid index into activeList. The request pairs the current user's id with
    // that item's id.
    internal fun signActive(position: Int) {
        mPresenter?.applyActive(
            ReportActiveRequest(UserDataUtils.getUserBean().userId, activeList[position].id)
        )
    }


    // Opens the poster's profile with a shared-element transition from the avatar. The passed view
    // must contain iv_avatar.
    internal fun skipHisHome(bean: ActiveListEntity.DataCollectionBean, view: View) {
        val intent = Intent(context, HomeDetailActivity::class.java)
        intent.putExtra("profileId", bean.userId)
        intent.putExtra("portrait", bean.portrait)
        startActivity(
            intent,
            ActivityOptions.makeSceneTransitionAnimation(
                activity,
                view.findViewById(R.id.iv_avatar),
                "sharedView"
            ).toBundle()
        )
    }

    // Checks run in this order. A gender 1 user whose authentication is not 1 gets the face hint
    // dialog. A gender 0 user with neither vip nor superVip equal to 1 goes to the VIP page.
    // Everyone else, including any other gender value, opens the release screen for a result.
    private fun releaseActive() {
        val mUserBean = UserDataUtils.getUserBean()

        if (mUserBean.gender == 1 && mUserBean.authentication != 1) {
            faceHintDialog()
            return
        }

        if (mUserBean.gender == 0) {
            if (mUserBean.vip != 1 && mUserBean.superVip != 1) {
                toVipPage()
                return
            }
        }

        startActivityForResult(
            Intent(context!!, ReleaseActiveActivity::class.java),
            RELEASE_REQUEST_CODE
        )
    }

    // First visible load: fetches the banners and page 1 of the list.
    override fun lazyLoad() {
        mPresenter?.queryBannerList()
        queryActiveList()
    }

    // Adds each filter only when it differs from its default. For example, after a reset on tab 0
    // with no city and no gender chosen, the request carries userId, pageNo 1, pageSize 20 and
    // type.
    private fun queryActiveList() {
        val request = JSONObject()
        request["userId"] = UserDataUtils.getUserBean().userId
        request["pageNo"] = ++pageNo
        request["pageSize"] = pageSize
        if (content.isNotEmpty()) request["content"] = content
        if (city.isNotEmpty()) request["city"] = city
        if (gender != -1) request["gender"] = gender
        if (type != 0) request["type"] = type
        mPresenter?.queryActiveList(request)
    }

    // Results are appended, so any caller that wants a fresh first page must clear activeList and
    // reset pageNo first.
    override fun queryActiveListSuccess(entity: ActiveListEntity) {
        adapter?.addAll(entity.dataCollection)
    }

    override fun onFailed(message: String) {
        showToast(this, message)
    }

    override fun onAddLikeSuccess(message: String) {
        if (position >= 0) adapter?.notifyItem(position)
    }

    override fun onRemoveLikeSuccess(message: String) {
        if (position >= 0) adapter?.notifyItem(position)
    }

    override fun onReportSuccess(message: String) {
        showToast(this, context!!.getString(R.string.report_success_tips))
    }

    override fun queryBannerSuccess(list: List<BannerEntity>) {
        bannerAdapter?.addAll(list)
    }

    override fun onApplyActiveSuccess(message: String) {
        adapter?.notifyApplyItem(position)
    }


    // Requests the next page. The load-more indicator is closed immediately instead of waiting for
    // the response.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        queryActiveList()
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh also notifies the adapter, so the cleared list shows as empty right away.
        activeList.clear()
        adapter?.notifyDataSetChanged()
        pageNo = 0
        queryActiveList()
        refreshLayout.finishRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 发布活动成功 需要刷新列表
        if (resultCode == Activity.RESULT_OK && requestCode == RELEASE_REQUEST_CODE) {
            // Resetting paging makes queryActiveList request page 1, so the newly released
            // activity can appear.
            activeList.clear()
            pageNo = 0
            queryActiveList()
        }
    }

    // Each picker choice updates its filter and its label text, then clears the list and reloads
    // from page 1.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_type -> {
                picker?.onePickerView(context!!, types, "", object : OnTimeSelectCallback {
                    override fun onTime(str: String) {
                        // A string that matches neither option keeps the current type.
                        type = when (str) {
                            types[0] -> 1
                            types[1] -> 2
                            else -> type
                        }
                        tv_type.text = str
                        pageNo = 0
                        activeList.clear()
                        queryActiveList()
                    }
                })
            }

            R.id.tv_gender -> {
                picker?.onePickerView(context!!, genders, "", object : OnTimeSelectCallback {
                    override fun onTime(time: String) {
                        gender = when (time) {
                            genders[1] -> 0
                            genders[2] -> 1
                            else -> -1
                        }
                        tv_gender.text = time
                        pageNo = 0
                        activeList.clear()
                        queryActiveList()
                    }
                })
            }
            R.id.tv_city -> {
                picker?.cityPickerView(object : CityPickerCallback {
                    override fun citySuccess(str: String) {
                        // The no-limit choice clears the city filter while still showing its
                        // label.
                        city = if (str == "不限地区") "" else str
                        tv_city.text = str
                        pageNo = 0
                        activeList.clear()
                        queryActiveList()
                    }

                    override fun cityError() {

                    }
                }, context!!, "", true)
            }
        }
    }

    // The closure receives this fragment in order to set up the dialog's content.
    internal fun faceHintDialog() {
        val dialog = NiceDialog.init()
            .setLayoutId(R.layout.dialog_face_hint)
            .setConvertListener(ActiveFragmentFaceHintDialogClosure(this))
        dialog.show(activity?.supportFragmentManager)
    }

    // Opens the VIP page tagged with the VIP source, then logs an analytics event that carries a
    // source property.
    internal fun toVipPage() {
        val mIntent = Intent(context, VipInfoActivity::class.java)
        mIntent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
        startActivity(mIntent)

        val track = org.json.JSONObject()
        track.put("来源", "邀约列表")
        ZhugeSDK.getInstance().track(context, ZhuGeConstants.ENTER_VIP_PAGE, track)
    }

}
