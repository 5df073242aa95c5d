/*
 * Builds a tab bar of membership options from intent extras. The VIP and SVIP tabs are always
 * present, and a lifetime-unlock tab is put first when the source is UNLOCK. The source also picks
 * the starting tab and the fragment shown in fl_info. Selecting a tab later swaps the fragment,
 * matched by the tab's title text. After a PayResultEvent, it fetches fresh user info, stores it
 * while keeping the old session id, and closes.
 */
package com.normerex.kiki.ui.activity.me

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.normerex.kiki.R
import com.normerex.kiki.base.KiKiBaseMvpActivity
import com.normerex.kiki.bean.UserBean
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.event.PayResultEvent
import com.normerex.kiki.mvp.contract.VipInfoContract
import com.normerex.kiki.mvp.presenter.VipInfoPresenter
import com.normerex.kiki.request.QueryUserInfoRequest
import com.normerex.kiki.request.VipConfigRequest
import com.normerex.kiki.ui.fragment.SVipFragment
import com.normerex.kiki.ui.fragment.UnlockFragment
import com.normerex.kiki.ui.fragment.VipFragment
import com.normerex.kiki.utils.SharedPreferenceUtil
import com.normerex.kiki.utils.UserDataUtils
import com.priroria.baselibs.ext.showToast
import kotlinx.android.synthetic.main.activity_vip_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipInfoActivity : KiKiBaseMvpActivity<VipInfoContract.View, VipInfoContract.Presenter>(), VipInfoContract.View {

    // 标题
    private var titles = arrayListOf("VIP会员", "SIVP会员")

    // 特权描述
    private var privileges = arrayListOf("尊享7项特权", "尊享9项特权")

    override fun initView() {
        super.initView()
        // 设置来源
        val vipSource = intent.getIntExtra(VipConstants.VIP_SOURCE, 0)

        // 设置解锁类型
        unlockType = intent.getIntExtra(VipConstants.UNLOCK_TYPE,0)

        // 设置解锁对象id
        if (unlockType != 0){
            // The !! throws if a nonzero unlockType arrives without a "userId" extra.
            toUserId = intent.getStringExtra("userId")!!
            socialPrice = intent.getIntExtra("socialPrice",0)
        }

        if (VipConstants.UNLOCK == vipSource) {
            // 解锁功能默认至于其它类型前面
            titles.add(0,"终生解锁")
            privileges.add(0,"尊享终生特权")
        }else if (VipConstants.VIP == vipSource && !TextUtils.isEmpty(intent.getStringExtra("toUserId"))) {
            // This id is passed to the VIP and SVIP fragments. Otherwise it stays empty.
            userId = intent.getStringExtra("toUserId")!!
        }

        val count = titles.size
        for (position in 0 until count) {
            val view = LayoutInflater.from(this@VipInfoActivity).inflate(R.layout.layout_vip_custom_tab, null)
            view.findViewById<TextView>(R.id.tv_title).text = titles[position]
            view.findViewById<TextView>(R.id.tv_privilege).text = privileges[position]
            // Only the SVIP tab shows the discount icon.
            if (titles[position] == "SIVP会员") {
                view.findViewById<ImageView>(R.id.iv_discount).visibility = View.VISIBLE
            }
            vip_tabLayout.addTab(vip_tabLayout.newTab().setCustomView(view))
        }

        // 设置默认tab VIP
        if (VipConstants.SVIP == vipSource) {
            // SVIP is always the last tab, at index 1 normally or index 2 when the unlock tab was
            // inserted.
            vip_tabLayout.getTabAt(titles.size - 1)?.select()
            replaceFragment(SVipFragment(userId))
        } else if (VipConstants.UNLOCK == vipSource){
            // Index 1 holds the VIP tab here because the unlock tab took index 0.
            vip_tabLayout.getTabAt(1)?.select()
            replaceFragment(VipFragment(userId))
        }else if (VipConstants.VIP == vipSource){
            vip_tabLayout.getTabAt(0)?.select()
            replaceFragment(VipFragment(userId))
        }

        // The listener is added after the default tab is selected, so the first fragment comes
        // only from the block above and not from a callback.
        vip_tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.customView?.findViewById<TextView>(R.id.tv_title)?.text.toString()) {
                    "VIP会员" -> replaceFragment(VipFragment(userId))
                    "SIVP会员" -> replaceFragment(SVipFragment(userId))
                    "终生解锁" -> {
                        // The unlock fields hold the values read from the intent at the top of
                        // initView.
                        val fragment: Fragment = UnlockFragment(unlockType,toUserId,socialPrice)
                        replaceFragment(fragment)
                    }
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    // 查询会员特权配置
    private fun queryEquityVipConfig(vipType: Int) {
        // The type is sent as a string with 2 as the second argument, unlike the guide screen's 1.
        val vipConfigRequest = VipConfigRequest(vipType.toString(), 2)
        getMPresenter()?.queryEquityVipConfig(vipConfigRequest);
    }

    private var unlockType = 0
    private var socialPrice = 0
    private var toUserId = ""
    // 切换fragment
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes whatever fragment is currently in fl_info. commit applies the change
        // asynchronously.
        fragmentTransaction.replace(R.id.fl_info, fragment)
        fragmentTransaction.commit()
    }


    /**
     * 开通立即支付通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResultEvent(event: PayResultEvent) {
       // A payment result triggers a user info refresh, and the screen closes when that succeeds.
       queryUserInfo()
    }

    // 查询最新的用户信息
    private fun queryUserInfo() {
        // The current user's id is passed for both fields of the request.
        val queryUserInfoRequest = QueryUserInfoRequest(UserDataUtils.getUserBean().userId, UserDataUtils.getUserBean().userId)
        getMPresenter()?.queryUserInfo(queryUserInfoRequest)
    }

    override fun queryUserInfoSuccess(entity: UserBean) {

        // The session id is captured before the bean is overwritten with the server entity. It is
        // then restored on the new bean and written to preferences.
        var sessionId = UserDataUtils.getUserBean().sessionId
            UserDataUtils.setUserBean(JSON.toJSONString(entity))
            UserDataUtils.getUserBean().sessionId = sessionId
        SharedPreferenceUtil.put(this, "sessionId", sessionId)

        // Closes only on success. On failure onFailed just shows a toast and the screen stays
        // open.
        finish()
    }

    override fun requestConfigSuccess(list: ArrayList<VipEquityConfigEntity>) {
    }

    override fun requestFailed(message: String) {
        showToast(this, message)
    }

    override fun onFailed(message: String) {
        showToast(this, message)
    }

    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_vip_info
    }

    override fun useEventBus(): Boolean = true

    override fun getCreatePresenter(): VipInfoContract.Presenter {
        return VipInfoPresenter()
    }

    /**
     * Empty unless the source is VIP and a non-empty "toUserId" extra was given.
     */
    private  var userId: String = ""
}
