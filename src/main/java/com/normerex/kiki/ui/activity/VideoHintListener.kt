/*
 * Shows the insufficient-balance prompt for a video call placed from the profile page, using the
 * caller's message as its text. Confirming opens MeBagActivity to recharge and logs a pay-click
 * analytics event.
 */
package com.normerex.kiki.ui.activity

import com.normerex.kiki.R
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.ui.activity.me.MeBagActivity
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONException
import org.json.JSONObject

/**
 * 展示拨打视频时提示余额不足，是否充值
 */
class VideoHintListener(private val activity: HomeDetailActivity, private val message: String?) : ViewConvertListener() {

    /**
     * holder and dialog are non-null parameters here, unlike in the other listeners in this
     * package, so no safe calls are used.
     */
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setText(R.id.tv_check_code, message)
        holder.setOnClickListener(R.id.tv_login) {
            dialog.dismiss()
            activity.next(MeBagActivity::class.java)
            val param = JSONObject()
            // A JSONException from put is only printed, and the event is still tracked with
            // whatever the object holds.
            try {
                param.put("来源页面", "profile页面拨打视频余额不足充值提醒")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The event is tagged with the source page so the recharge can be traced to this
            // prompt.
            ZhugeSDK.getInstance().track(activity, ZhuGeConstants.CHICK_PAY, param)
        }
        holder.setOnClickListener(R.id.tv_cancel) { dialog.dismiss() }
    }

}
