/*
 * Sets up the two buttons of a dialog. Cancel only closes it. Pay closes it, opens MeBagActivity
 * through the activity's next method, and sends a ZhugeSDK tracking event.
 */
package com.normerex.kiki.ui.activity.audiochat

import com.normerex.kiki.R
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.ui.activity.me.MeBagActivity
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONException
import org.json.JSONObject

class AudioChatActivityOnVideoHeartClosure internal constructor(private val activity: AudioChatActivity) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        holder.setOnClickListener(R.id.tv_cancel) {
            dialog.dismiss()
        }
        holder.setOnClickListener(R.id.tv_pay) {
            dialog.dismiss()
            activity.next(MeBagActivity::class.java)
            //统计继续充值按钮点击量
            var paramsMap = JSONObject()
            try {
                // The event's source page names the voice-call low-balance popup. If put throws a
                // JSONException, the exception is only printed and the event is still tracked.
                paramsMap.put("来源页面", "语音通话余额不足弹窗")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            ZhugeSDK.getInstance().track(activity, ZhuGeConstants.CHICK_PAY, paramsMap)
        }
    }
}
