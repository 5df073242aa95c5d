/*
 * Shows the signed-in user's avatar, name and VIP status, lists VIP plans in a horizontal list,
 * and buys the selected plan with diamonds. start fires three presenter queries (user info,
 * account balance, plan config), and their callbacks fill the list, store payBalance and redraw
 * the header. While the user is VIP, a Handler reposts a runnable every second to redraw the
 * countdown on the pay button, and stops once the time has passed. Paying compares payBalance with
 * the plan's diamondNum, then either opens a top-up dialog or sends a buy request. Results are
 * reported to ZhugeSDK and, on success, to OpenInstall.
 */
package com.normerex.kiki.ui.activity.me

import android.os.Handler
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.fm.openinstall.OpenInstall
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipConfigEntity
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.mvp.contract.VipCenterContract
import com.normerex.kiki.mvp.presenter.VipCenterPresenter
import com.normerex.kiki.request.BuyVipRequest
import com.normerex.kiki.request.GetAccountRequest
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.ui.adapter.VipCenterAdapter
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.TimeUtils
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.view.CircleImageView
import com.priroria.baselibs.ext.showToast
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.zhuge.analysis.stat.ZhugeSDK
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.json.JSONException
import org.json.JSONObject

class VipCenterActivity : KiKiBaseMvpActivity<VipCenterContract.View, VipCenterContract.Presenter>(), VipCenterContract.View {

    private var adapter: VipCenterAdapter? = null
    /**
     * Null until queryVipConfigSuccess stores the presenter's list, and item clicks index into it
     * by adapter position.
     */
    private var vipConfigList: List<VipConfigEntity>? = null
    /**
     * The plan the pay button acts on, set by an item tap or by the default pick in
     * queryVipConfigSuccess; null means onPay only shows a toast.
     */
    private var vipEntity: VipConfigEntity? = null
    /**
     * Stays 0 until queryUserAccountInfoSuccess runs, so before that any plan with a positive
     * price takes the top-up branch in onPay.
     */
    private var payBalance: Int = 0

    /**
     * Built on the thread that constructs the activity, so the countdown ticks run on that
     * thread's looper.
     */
    private val handler: Handler = Handler()

    private var runnable: Runnable = object : Runnable {
        override fun run() {
            runOnUiThread(object:Runnable{
                override fun run() {
                    setOverVipTime()
                }
            })


        }
    }

    /**
     * One countdown tick: it schedules the next tick and then redraws the button.
     */
    fun setOverVipTime(){
        // removeCallbacks drops every pending post of this runnable, including an extra one posted
        // by setUserInfo, so after each tick exactly one post is pending.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 1000)
        // getVipOverDate may itself call removeCallbacks when the time has run out, which cancels
        // the post made just above and ends the loop.
        findViewById<Button>(R.id.btn_vip).text = getVipOverDate()
    }

    override fun getCreatePresenter(): VipCenterContract.Presenter
        = VipCenterPresenter()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_vip_center
    }

    override fun initView() {
        super.initView()

        recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        adapter = VipCenterAdapter(vipConfigList)
        recyclerview.adapter = adapter
        // The lambda's own adapter parameter shadows the field, hence this.adapter below.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_vip -> {
                    // Highlights the tapped plan and makes it the one onPay will buy.
                    this.adapter?.setSelected(position)
                    vipEntity = vipConfigList?.get(position)
                }
                else -> {
                }
            }
        }

        btn_vip.setOnClickListener {
            onPay()
        }

    }

    override fun initData() {
        super.initData()
        setUserInfo()
    }

    override fun start() {
        setTitleAndWhiteBack(getString(R.string.vip_center))
        queryUserInfo()
        queryUserAccountInfo()
        mPresenter?.queryVipConfig()
    }

    private fun onPay() {
        if (vipEntity == null) {
            showToast( getString(R.string.please_select_vip_config))
        } else {
            // Compares the cached balance with the plan price, e.g. a balance of 50 against a plan
            // costing 60 opens the top-up dialog instead of buying.
            if (payBalance < vipEntity!!.diamondNum) {
                NiceDialog.init()
                    .setLayoutId(R.layout.dialog_chongzhi_hint)
                    .setConvertListener(object : ViewConvertListener() {
                        override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                            holder.setText(R.id.tv_title, "余额不足")
                            holder.setText(R.id.tv_content, "您的钻石不足，请先充值！")
                            holder.setOnClickListener(R.id.tv_close, View.OnClickListener {
                                dialog.dismiss()
                            })
                            // Confirm goes to MeBagActivity and records the purchase page as the
                            // source of the pay click.
                            holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                                next(MeBagActivity::class.java)
                                dialog.dismiss()
                                val json = JSONObject()
                                try {
                                    json.put("来源页面", "购买会员")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                ZhugeSDK.getInstance().track(
                                    this@VipCenterActivity,
                                    ZhuGeConstants.CHICK_PAY,
                                    json
                                )
                            })
                        }
                    })
                    .setOutCancel(false)
                    .show(supportFragmentManager)
            } else {
                buyVip()
            }
        }

    }

    private fun buyVip() {

        val json = JSONObject()
        json.put("会员类型", vipEntity?.days)
        json.put("会员价格", vipEntity?.diamondNum)
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.VIP_CLICK_BUY, json)
        // Sends 2 when the stored bean already has vip == 1 (renewal) and 1 otherwise.
        var limitUserType = if (UserDataUtils.getUserBean().vip == 1) 2 else 1
        // Uses the price and duration of the selected plan; vipEntity is non-null here because
        // onPay only calls buyVip after its null check.
        val request = BuyVipRequest(
            UserDataUtils.getUserBean().userId,
            vipEntity!!.diamondNum,
            vipEntity!!.days,
            limitUserType
        )
        mPresenter?.requestBuyVip(request)
    }


    private fun queryUserInfo() {
        // Both arguments are the signed-in user's id, so the query fetches the user's own profile.
        val request = QueryUserInfoRequest(
            UserDataUtils.getUserBean().userId,
            UserDataUtils.getUserBean().userId
        )
        mPresenter?.queryUserInfo(request)
    }

    private fun queryUserAccountInfo() {
        val request = GetAccountRequest(
            UserDataUtils.getUserBean().userId
        )
        mPresenter?.queryUserAccountInfo(request)
    }

    /**
     * Renders the header from the locally stored bean; it runs at initData and again after every
     * successful user-info query.
     */
    private fun setUserInfo() {
        val bean = UserDataUtils.getUserBean()
        Glide.with(this).load("http://media-cdn.example/" + bean.portrait)
            .into(findViewById<CircleImageView>(R.id.civ_user_icon))
        tv_user_name.text = bean.nickName
        // For VIP users the button label becomes the countdown and the first tick is queued;
        // non-VIP users get a static open label and no timer.
        if (bean.vip == 1) {
            tv_vip_flag.setImageResource(R.mipmap.icon_up_vip)
            tv_is_vip.text = bean.vipLastcreateTime
            btn_vip.text = getVipOverDate()
            handler.postDelayed(runnable, 1000)
        } else {
            tv_vip_flag.setImageResource(R.mipmap.icon_not_vip)
            tv_is_vip.text = getString(R.string.you_not_vip)
            btn_vip.text = getString(R.string.open_vip)
        }
    }

    // Button label with the remaining VIP time; refreshes user info once it has expired
    private fun getVipOverDate(): String {
        // The result is compared with the current epoch seconds below, so the stored expiry is
        // treated as seconds.
        val vipTime =
            TimeUtils.dateToStamp(UserDataUtils.getUserBean().vipLastcreateTime, "yyyy-MM-dd HH:mm:ss")
        val time = System.currentTimeMillis() / 1000
        if (vipTime > time) {

            // Splits the remaining seconds into days, hours, minutes and seconds, e.g. 90061 gives
            // 1 day (86400), then 3661 gives 1 hour, then 61 gives 1 minute and 1 second, shown as
            // 1天01:01:01.
            var diff = vipTime - time
            val day = diff / (60 * 60 * 24)
            diff = diff - (day * 60 * 60 * 24)
            val hour = diff / (60 * 60)
            diff = diff - (hour * 60 * 60)
            val min = diff / 60
            diff = diff - (min * 60)
            val second = diff
            val str_hour =
                if (hour >= 10) hour.toString() else "0" + hour.toString()
            val str_min = if (min >= 10) min.toString() else "0" + min.toString()
            val str_second =
                if (second >= 10) second.toString() else "0" + second.toString()
            val str = day.toString() + "天" + str_hour + ":" + str_min + ":" + str_second
            return "续费会员(" + str + ")"
        } else if (vipTime == 0L) {
            return "续费会员"
        } else {
            // Expired: stops the tick loop and re-fetches the profile, whose callback redraws the
            // header from the server's VIP flag.
            handler?.removeCallbacks(runnable)
            queryUserInfo()
            return getString(R.string.open_vip)
        }

    }

    override fun queryVipConfigSuccess(list: List<VipConfigEntity>) {
        vipConfigList = list
        adapter?.addAll(list)
        // Preselects the second plan only when there are at least two. With one or none, nothing
        // is selected and the user must tap a plan first.
        if(list.size > 1){
            this.adapter?.setSelected(1)
            vipEntity = vipConfigList?.get(1)
        }
    }

    override fun queryUserInfoSuccess(entity: UserBean) {
        // The server bean replaces the stored one, so the current sessionId is read first and then
        // written back into the bean and into SharedPreferences.
        var sessionId = UserDataUtils.getUserBean().sessionId
        UserDataUtils.setUserBean(JSON.toJSONString(entity))
        UserDataUtils.getUserBean().sessionId = sessionId
        SharedPreferenceUtil.put(this, "sessionId", sessionId)
        setUserInfo()
    }

    override fun onFailed(message: String) {
        showToast(message)
    }

    /**
     * Caches the diamond balance that onPay checks before buying.
     */
    override fun queryUserAccountInfoSuccess(entity: GetAccountInfoBean) {
        payBalance = entity.payBalance
    }

    override fun onBuyVipSuccess() {
        // Re-fetches profile and balance from the server, and meanwhile marks the stored bean as
        // VIP.
        queryUserInfo()
        queryUserAccountInfo()
        var bean = UserDataUtils.getUserBean()
        bean.vip = 1
        UserDataUtils.setUserBean(JSON.toJSONString(bean))
        setOpenInstall()

        val json = JSONObject()
        json.put("会员类型", vipEntity?.days)
        json.put("会员价格", vipEntity?.diamondNum)
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.BUY_VIP_SUCCESS,json)

    }

    override fun onBuyVipFailed(string: String) {
        val json = JSONObject()
        json.put("会员类型", vipEntity?.days)
        json.put("会员价格", vipEntity?.diamondNum)
        json.put("失败原因", string)
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.BUY_VIP_FAILED,json)
    }


    private fun setOpenInstall(){
        // Only durations of 15, 30, 90, 180 and 360 days report an effect point, with the plan's
        // diamond price as the value. Other durations report nothing.
        when(vipEntity?.days){
            15->{
                OpenInstall.reportEffectPoint("buy_vip_15", vipEntity?.diamondNum!!);
            }
            30->{
                OpenInstall.reportEffectPoint("buy_vip_30", vipEntity?.diamondNum!!);
            }
            90->{
                OpenInstall.reportEffectPoint("buy_vip_90", vipEntity?.diamondNum!!);
            }
            180->{
                OpenInstall.reportEffectPoint("buy_vip_180", vipEntity?.diamondNum!!);
            }
            360->{
                OpenInstall.reportEffectPoint("buy_vip_360", vipEntity?.diamondNum!!);
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending ticks so the countdown never runs after the activity is destroyed.
        handler.removeCallbacks(runnable)
    }

}
