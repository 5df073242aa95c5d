/*
 * Shows the user's wallet (avatar, nickname, balance and a grid of diamond packages) and starts
 * diamond purchases through MeBagPresenter. start() asks the presenter for account info and the
 * package list, and the View callbacks fill in the balance and the shared diamondList. The
 * selected package (diamondEntity) and the chosen payment radio (paymentPlatform) are combined by
 * the pay button into the order that toPay sends. Results come back three ways: requestPaySuccess
 * hands the order to PayManager, onActivityResult handles request code 16, and a PayResultEvent
 * refreshes the balance.
 */
package com.normerex.kiki.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fm.openinstall.OpenInstall
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.MidPayEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.mvp.contract.MeBagContract
import com.normerex.kiki.mvp.presenter.MeBagPresenter
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.GetAliPaySignRequest
import com.normerex.kiki.ui.activity.PayActivity
import com.normerex.kiki.ui.adapter.DiamondAdapter
import com.normerex.kiki.ui.adapter.SimplePayAdapter
import com.normerex.kiki.utils.AppUtils
import com.normerex.kiki.utils.LogUtils
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import com.priroria.pay.PayManager
import com.zhuge.analysis.stat.ZhugeSDK
import kotlinx.android.synthetic.main.activity_me_bag.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的钱包
 */
class MeBagActivity : KiKiBaseMvpActivity<MeBagContract.View, MeBagContract.Presenter>(), MeBagContract.View,
    View.OnClickListener {
    override fun getCreatePresenter(): MeBagContract.Presenter {
        return MeBagPresenter()
    }

    /**
     * Kept in step with rg_pay by initListener and sent as paymentPlatform in every order built by
     * toPay.
     */
    private var paymentPlatform = 1 // 支付宝1 微信 2
    private var adapter:DiamondAdapter?=null
    /**
     * The same ArrayList instance is handed to DiamondAdapter, so queryDiamondsSuccess refills it
     * in place instead of replacing it, and adapter positions index straight into it.
     */
    private var diamondList = ArrayList<DiamondConfigEntity>()
    /**
     * Null until a package is tapped or preselected; onClick refuses to pay while it is null.
     */
    private var diamondEntity:DiamondConfigEntity?=null

    override fun initView() {
        super.initView()
        setTitleAndWhiteBack(
            getString(R.string.me_moneybag),
            getString(R.string.earnings),
            View.OnClickListener {
                onEarnings()
            }
        )
        rb_ali_pay.isChecked = true

        Glide.with(this)
            .load("http://cdn.example/"+UserDataUtils.getUserBean().portrait)
            .into(civ_icon)
        tv_nickname.text = UserDataUtils.getUserBean().nickName
        recyclerview.layoutManager = GridLayoutManager(this,3)
        adapter = DiamondAdapter(diamondList)
        recyclerview.adapter = adapter
        // Only clicks on ll_item count as a choice; the adapter marks the row and the same
        // position picks the entity from diamondList.
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.ll_item){
                    this@MeBagActivity.adapter!!.selected(position)
                    diamondEntity = diamondList[position]
                }
            }

        })
        initListener()
    }

    private fun onEarnings() {
        next(EarningsActivity::class.java)
    }

    /**
     * The radio group starts on Alipay (set in initView), which matches the field's initial value
     * of 1.
     */
    private fun initListener() {
        rg_pay.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_wx_pay -> paymentPlatform = 2
                R.id.rb_ali_pay -> paymentPlatform = 1
            }
        }
        btn_pay.setOnClickListener(this)
    }

    override fun start() {
        queryAccountInfo()
        queryDiamondConfig()
    }

    private fun queryDiamondConfig() {
        mPresenter?.queryDiamondConfig()
    }

    private fun queryAccountInfo() {
        val userId = UserDataUtils.getUserBean().userId
        val getAccountRequest = GetAccountRequest(userId)
        mPresenter?.queryAccountInfo(getAccountRequest)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_me_bag

    /**
     * With no package chosen the user gets a toast instead of an order request.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pay -> {
                diamondEntity?.let{
                    toPay(diamondEntity!!.id)
                }?:showToast(getString(R.string.please_select_diamond_config))
            }
        }
    }

    /**
     * Builds the order body from fixed app fields plus the current user, the chosen platform and
     * the package id, then leaves the request to the presenter.
     */
    private fun toPay(id:Int?) {
        val paramsInfoMap = JSONObject()
        paramsInfoMap["userId"] = UserDataUtils.getUserBean().userId
        paramsInfoMap["appId"] = "APPID_003"
        paramsInfoMap["appName"] = "kiki"
        paramsInfoMap["appVersion"] = AppUtils.getVersionName(this)
        paramsInfoMap["packageName"] = AppUtils.getPackageName(this)
        paramsInfoMap["clientOs"] = 1
        paramsInfoMap["orderDesc"] = "钻石购买"
        paramsInfoMap["orderType"] = 1
        paramsInfoMap["paymentPlatform"] = paymentPlatform
        paramsInfoMap["productId"] = id
        mPresenter?.requestPay(paramsInfoMap)
    }

    /**
     * Sends the amount and the current user's id to the presenter to obtain a sign, which
     * getAliPaySignSuccess forwards to PayActivity.
     */
    private fun getAliPaySign(money: Int) {
        val userId = UserDataUtils.getUserBean().userId
        val request = GetAliPaySignRequest(money,userId)
        mPresenter?.getAliPaySign(request)
    }

    override fun queryAccountSuccess(entity: GetAccountInfoBean) {
        // The label is followed by payBalance divided by ten, so a payBalance of 50 is shown as
        // the balance label plus 5.
        tv_balance.text = getString(R.string.balance)+entity.payBalance/10
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    /**
     * With a single package nothing is preselected, so diamondEntity keeps its previous value,
     * which is null if the user has not tapped a package.
     */
    override fun queryDiamondsSuccess(list: List<DiamondConfigEntity>) {
        this.diamondList.clear()
        this.diamondList.addAll(list)
        // preselect the second option when there is one
        if (list.size > 1){
            adapter?.selected(1)
            diamondEntity = this.diamondList[1]
        }
    }

    /**
     * Request code 16 is the same code that onActivityResult checks, so PayActivity's answer is
     * routed back there.
     */
    override fun getAliPaySignSuccess(jsonObject: JSONObject) {
        val sign = jsonObject.getString("sign")
        val intent = Intent()
        intent.putExtra("sign",sign)
        next(PayActivity::class.java,intent,16)
    }

    override fun requestPaySuccess(entity: MidPayEntity) {
        PayManager.with(this)
            .showResult(entity.param, SimplePayAdapter(this))
    }

    override fun requestPayError(message: String, code: Int) {
        LogUtils.zhaoLog("ERROR","$message $code")
    }

    /**
     * Only RESULT_OK replies to request 16 are handled; a null data intent is ignored. The reply's
     * pay_result_data is parsed as JSON, and its code decides the branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 16){
            data?.let{
                val pay_result_data = data.getStringExtra("pay_result_data")
                val jsonObject = com.alibaba.fastjson.JSON.parseObject(pay_result_data)
                val code = jsonObject.getIntValue("code")
                // On code 200 the balance is reloaded and the chosen package's money is reported
                // to OpenInstall and Zhuge; any other code sends only a PAY_FAILED event with the
                // same amount.
                if (code==200){
                    queryAccountInfo()
                    OpenInstall.reportEffectPoint(
                        "r_success",
                        diamondEntity?.money!!.toLong()
                    )
                    val paraMap = org.json.JSONObject()
                    paraMap.put("付费方式", "支付宝")
                    paraMap.put("充值金额", diamondEntity?.money)
                    ZhugeSDK.getInstance().track(this@MeBagActivity, ZhuGeConstants.PAY_SUCCESS, paraMap)
                }else{
                    val paraMap = org.json.JSONObject()
                    paraMap.put("付费方式", "支付宝")
                    paraMap.put("充值金额", diamondEntity?.money)
                    ZhugeSDK.getInstance().track(this@MeBagActivity, ZhuGeConstants.PAY_FAILED, paraMap)
                }
            }

        }
    }

    /**
     * Delivered on the main thread, so the balance query starts from the UI thread whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent?) {
        queryAccountInfo()
    }

    /**
     * Opts this activity into the base class's EventBus handling that onPayResultEvent relies on.
     */
    override fun useEventBus(): Boolean {
        return true
    }
}
