/*
 * Reuses the SVipFragment page with type 1, and labels the buy button as a renewal when the saved
 * user's vip flag is 1 and as a first purchase otherwise.
 */
package com.normerex.kiki.ui.fragment

import android.view.View
import android.widget.Button
import com.normerex.kiki.R
import com.normerex.kiki.utils.UserDataUtils

/**
 * VIP会员: SVipFragment's page for vipType 1
 */
class VipFragment(userId: String = "") : SVipFragment(userId, 1) {

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<Button>(R.id.btn_vip_buy).text =
            if (UserDataUtils.getUserBean().vip == 1) "续费特权" else "获取特权"
    }
}
