/*
 * Shows the purchasable membership price tiers for the given vipType in a horizontal list, shows a
 * banner of that membership's benefits, and starts a payment for the chosen tier. lazyLoad sends
 * two separate presenter requests, and their results come back through onQuerySuccess (prices) and
 * requestConfigSuccess (banner). productId is the shared state: the default selection after
 * loading sets it, a tap on a tier overwrites it, and onBuy reads it when it builds the order. A
 * successful order response goes to PayManager, which runs the payment result flow.
 */
package com.normerex.kiki.ui.fragment

import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.mvp.contract.VipContract
import com.normerex.kiki.mvp.presenter.VipPresenter
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.ui.adapter.SimplePayAdapter
import com.normerex.kiki.ui.adapter.VipAdapter
import com.normerex.kiki.ui.adapter.VipBannerAdapter
import com.normerex.kiki.utils.AppUtils
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.base.BaseMvpFragment
import com.priroria.baselibs.ext.showToast
import com.priroria.pay.PayManager
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

/**
 * vipType defaults to 2; it is sent with both config queries and the order, and a value of 2 also
 * selects the first order description in onBuy.
 */
open class SVipFragment(userId: String = "", private val vipType: Int = 2) : BaseMvpFragment<VipContract.View, VipContract.Presenter>(),
    VipContract.View {

    private var vipAdapter: VipAdapter? = null
    private var bannerAdapter: VipBannerAdapter? = null

    private var toUserId: String = userId
    /**
     * Stays 0 until prices load or a tier is tapped; onBuy sends whatever value it holds at that
     * moment.
     */
    private var productId = 0

    private var svipBannerList: ArrayList<VipEquityConfigEntity> = ArrayList()
    /**
     * The adapter is built over this same list instance, so appending here and notifying is enough
     * to refresh it, and a clicked position indexes straight into it.
     */
    private var vipPrices: ArrayList<VipConfigEntity> = ArrayList()

    override fun createPresenter(): VipContract.Presenter {
        return VipPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_svip_info
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<RecyclerView>(R.id.svip_recyclerview).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        vipAdapter = VipAdapter(vipPrices)
        requireView().findViewById<RecyclerView>(R.id.svip_recyclerview).adapter = vipAdapter

        // A tap on a tier row highlights that row and makes its id the one onBuy will order.
        vipAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rl_vip -> {
                    vipAdapter?.select(position)
                    productId = vipPrices[position].id
                }
            }
        }

        // The button label comes from the cached user: superVip is checked first, so a user with
        // both flags set gets the renewal label, then plain vip gets the upgrade label, and anyone
        // else gets the default label.
        val userBean = UserDataUtils.getUserBean()
        if (userBean.superVip == 1) {
            requireView().findViewById<Button>(R.id.btn_vip_buy).text = "续费特权"
        } else if (userBean.vip == 1) {
            requireView().findViewById<Button>(R.id.btn_vip_buy).text = "升级SVIP"
        } else {
            requireView().findViewById<Button>(R.id.btn_vip_buy).text = "获取特权"
        }
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<Button>(R.id.btn_vip_cancel).setOnClickListener {
            AppManager.getAppManager().finishActivity()
        }
        requireView().findViewById<Button>(R.id.btn_vip_buy).setOnClickListener {
            onBuy()
        }
    }

    /**
     * The two requests are independent, so the banner and the prices may arrive in either order.
     */
    override fun lazyLoad() {
        queryEquityVipConfig(vipType)
        val obj = JSONObject()
        obj["vipType"] = vipType
        mPresenter?.queryVipConfig(obj)
    }

    private fun queryEquityVipConfig(vipType: Int) {
        val request = VipConfigRequest(vipType.toString(), 2)
        mPresenter?.queryEquityVipConfig(request)
    }

    /**
     * Builds the payment order from the current user, app identity and version, and the selected
     * productId, then passes it to the presenter.
     */
    private fun onBuy() {
        val obj = JSONObject()
        obj["userId"] = UserDataUtils.getUserBean().userId
        obj["appId"] = "YOUR_APP_ID"
        obj["appName"] = "kiki"
        obj["appVersion"] = AppUtils.getVersionName(context)
        obj["packageName"] = AppUtils.getPackageName(context)
        obj["clientOs"] = 1
        obj["orderDesc"] = if (vipType == 2) "购买超级会员" else "购买会员"
        obj["orderType"] = 2
        obj["paymentPlatform"] = 1
        obj["vipType"] = vipType
        obj["productId"] = productId
        mPresenter?.requestPay(obj)
    }

    /**
     * Appends to the existing list rather than replacing it, then picks a default tier: the second
     * entry when there are at least two, otherwise the first. For example, 3 tiers select index 1
     * and productId becomes list[1].id, while 1 tier selects index 0. An empty list selects
     * nothing and leaves productId unchanged.
     */
    override fun onQuerySuccess(list: List<VipConfigEntity>) {
        vipPrices.addAll(list)
        vipAdapter?.notifyDataSetChanged()
        if (list.isNotEmpty()) {
            val index = if (list.size > 1) 1 else 0
            vipAdapter?.select(index)
            productId = list[index].id
        }
    }

    override fun requestFailed(message: String) {
        showToast(message)
    }

    /**
     * The server's param payload is handed to the payment library together with this screen's
     * activity-bound result adapter.
     */
    override fun requestPaySuccess(entity: MidPayEntity) {
        PayManager.with(activity).showResult(
            entity.param, SimplePayAdapter(
                activity
            )
        )
    }

    override fun requestPayError(message: String, code: Int) {
        showToast(message)
    }

    /**
     * Each call builds a fresh banner adapter from the returned list and attaches a circle
     * indicator.
     */
    override fun requestConfigSuccess(list: ArrayList<VipEquityConfigEntity>) {
        requireView().findViewById<Banner<VipEquityConfigEntity, VipBannerAdapter>>(R.id.svip_banner)
            .setAdapter(VipBannerAdapter(context!!, list))
        requireView().findViewById<Banner<VipEquityConfigEntity, VipBannerAdapter>>(R.id.svip_banner).setIndicator(
            CircleIndicator(context))
    }
}
