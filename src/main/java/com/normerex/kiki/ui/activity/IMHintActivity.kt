/*
 * Shows a pop-up for a custom IM push, parsed from the "imNotification" intent extra, and picks
 * one of two cards by the entity's id. For id "4" it fills a greeting card with the sender's
 * portrait, name, message, age and distance, and labels its button by the current user's gender
 * and VIP or verification state. For id "5" it fills an online card and posts an auto-close after
 * 8 seconds. Both cards build a YunXinUserInfo from the entity, open ChatActivity, log an
 * analytics event and finish. Only the online card checks face verification first. The shared
 * handler holds only that auto-close callback.
 */
package com.normerex.kiki.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.app.AppManager
import com.normerex.kiki.base.KiKiBaseActivity
import com.normerex.kiki.bean.CustomIMNotificationEntity
import com.normerex.kiki.bean.YunXinUserInfo
import com.normerex.kiki.constants.VipConstants
import com.normerex.kiki.constants.ZhuGeConstants
import com.normerex.kiki.ui.activity.face.FaceVerityActivity
import com.normerex.kiki.ui.activity.me.VipInfoActivity
import com.normerex.kiki.utils.UserDataUtils
import com.normerex.kiki.utils.ZhuGeUtils
import com.normerex.kiki.view.CircleImageView
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.NiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import com.zhuge.analysis.stat.ZhugeSDK

import org.json.JSONObject

class IMHintActivity : KiKiBaseActivity() {

    /**
     * Parsed from the intent JSON in attachLayoutRes. When the parse yields null, initView returns
     * before any card or root listener is set up.
     */
    private var entity: CustomIMNotificationEntity? = null
    /**
     * Only the online card's delayed close is posted here, so removeCallbacksAndMessages(null)
     * cancels exactly that callback.
     */
    private var handler: Handler

    init {
        handler = Handler()
    }

    override fun attachLayoutRes(): Int {
        val stringExtra = intent.getStringExtra("imNotification")
        entity = JSON.parseObject(stringExtra, CustomIMNotificationEntity::class.java)
        return R.layout.activity_notification_hi
    }

    override fun initView() {
        super.initView()
        if (entity == null) return
        val id = entity!!.id
        // Any id other than "4" or "5" leaves both cards hidden but still wires the root
        // tap-to-close.
        if ("4" == id) {
            findViewById<RelativeLayout>(R.id.rl_all_hello).visibility = View.VISIBLE
            Glide.with(this).load("http://common-upload.example/" + entity!!.portrait).into(findViewById<CircleImageView>(R.id.civ_icon))
            val tvNickName = findViewById<TextView>(R.id.tv_nickname)
            tvNickName.text = entity!!.nickName
            val tvChatMsg = findViewById<TextView>(R.id.tv_chat_msg)
            tvChatMsg.text = entity!!.attach
            val tvAddress = findViewById<TextView>(R.id.tv_address)
            tvAddress.text = UserDataUtils.getLocaCity()
            val tvAge = findViewById<TextView>(R.id.tv_age)
            tvAge.text = entity!!.age.toString() + "岁"

            val userBean = UserDataUtils.getUserBean()
            // Sets only the label: gender 0 without vip 1 sees to_vip, gender 1 without
            // authentication 1 sees to_verify, everyone else sees to_chat. The click always goes
            // to toJump whatever the label says.
            if (userBean.gender == 0 && userBean.vip != 1) {
                findViewById<Button>(R.id.btn_jump).text = getString(R.string.to_vip)
            } else if (userBean.gender == 1 && userBean.authentication != 1) {
                findViewById<Button>(R.id.btn_jump).text = getString(R.string.to_verify)
            } else {
                findViewById<Button>(R.id.btn_jump).text = getString(R.string.to_chat)
            }


            val latitude = entity!!.latitude
            val longitude = entity!!.longitude
            val point = DPoint(latitude, longitude)
            val userLatitude = UserDataUtils.getLatitude()
            val userLongitude = UserDataUtils.getLongitude()
            // The straight-line distance in metres is truncated to an int. The stored user
            // coordinates are parsed with Double.valueOf, which throws on a null or non-numeric
            // value.
            val distance = CoordinateConverter.calculateLineDistance(point, DPoint(java.lang.Double.valueOf(userLatitude), java.lang.Double.valueOf(userLongitude))).toInt()
            // Example: 1530 m shows "1.53km" and 999 m shows "999m".
            if (distance >= 1000) {
                val tvDistance = findViewById<TextView>(R.id.tv_distance)
                tvDistance.text = String.format("%.2f", Math.abs(distance / 1000.0)) + "km"
            } else {
                val tvDistance = findViewById<TextView>(R.id.tv_distance)
                tvDistance.text = distance.toString() + "m"
            }

            // Closes without opening a chat. The greeting card posts no timer, so nothing needs
            // cancelling here.
            findViewById<ImageView>(R.id.iv_cancel).setOnClickListener{
                AppManager.getAppManager().finishActivity()
            }

            findViewById<Button>(R.id.btn_jump).setOnClickListener {
                toJump()
            }

        } else if ("5" == entity?.id) {
            findViewById<RelativeLayout>(R.id.rl_online).visibility = View.VISIBLE
            Glide.with(this).load("http://common-upload.example/" + entity!!.portrait).into(findViewById<CircleImageView>(R.id.civ_online_icon))
            val tvNickName = findViewById<TextView>(R.id.tv_online_nickname)
            tvNickName.text = entity!!.nickName
            val tvOnlineChatMsg = findViewById<TextView>(R.id.tv_chat_online_msg)
            tvOnlineChatMsg.text = entity!!.attach
            val tvOnlineAngAndLocation = findViewById<TextView>(R.id.tv_age_and_location)
            tvOnlineAngAndLocation.text = entity!!.age.toString() + "岁." + entity!!.city

            findViewById<Button>(R.id.btn_yue).setOnClickListener {
                toChat()
            }

            // Closes the screen after 8000 ms unless a root tap, the verify path or onDestroy
            // removes the callback first.
            handler.postDelayed({
                AppManager.getAppManager().finishActivity()
            }, 8000)

        }


        // Clears the pending auto-close before finishing so it cannot fire later against another
        // activity.
        findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            AppManager.getAppManager().finishActivity()
        }
    }

    private fun toChat() {
        val userBean = UserDataUtils.getUserBean()
        // An unverified gender 1 user gets the verify dialog instead of a chat. The timer is
        // cleared so the screen stays open behind the dialog.
        if (userBean.gender == 1 && userBean.authentication != 1) {
            handler.removeCallbacksAndMessages(null)
            showFaceVerifyDialog()
        } else {
            val info = YunXinUserInfo()
            info.userId = entity?.userId
            info.nickname = entity?.nickName
            info.portrait = entity?.portrait
            info.yunxinChatId = entity?.yunxinChatId
            ChatActivity.toChatActivity(this, info)
            // The event label tells the analytics apart from toJump's greeting-card label.
            // entity!! is non-null here because initView only reaches this path after its null
            // check.
            ZhuGeUtils.imEnterDialogue(this, entity!!.userId, "IM会员上线推送弹窗")

            AppManager.getAppManager().finishActivity()
        }
    }

    /**
     * Unlike toChat, this path runs no VIP or verification check. It opens the chat directly for
     * the greeting card.
     */
    private fun toJump() {
        val info = YunXinUserInfo()
        info.userId = entity?.userId
        info.nickname = entity?.nickName
        info.portrait = entity?.portrait
        info.yunxinChatId = entity?.yunxinChatId
        ChatActivity.toChatActivity(this, info)
        ZhuGeUtils.imEnterDialogue(this, entity!!.userId, "IM打招呼推送弹窗")

        AppManager.getAppManager().finishActivity()
    }


    /**
     * The dialog's action button dismisses it and starts FaceVerityActivity, and its cancel link
     * only dismisses it. Neither button finishes this screen, and neither restarts the cleared
     * auto-close.
     */
    private fun showFaceVerifyDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.layout_face_verify_hint)
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        holder.setText(R.id.content,"需先进行真人身份认证")
                        holder.setText(R.id.btn_action, getString(R.string.to_verify))
                        holder.setOnClickListener(R.id.btn_action) {
                            dialog.dismiss()
                            val intent = Intent(this@IMHintActivity, FaceVerityActivity::class.java)
                            startActivity(intent)
                        }
                        holder.setOnClickListener(R.id.tv_cancel) {
                            dialog.dismiss()
                        }

                    }
                })
                .show(supportFragmentManager)
    }

    private fun toVipPage(source: String) {
        val intent = Intent(this@IMHintActivity, VipInfoActivity::class.java)
        intent.putExtra(VipConstants.VIP_SOURCE, VipConstants.VIP)
        startActivity(intent)
        val jsonObject = JSONObject()
        jsonObject.put("来源",source)
        ZhugeSDK.getInstance().track(this@IMHintActivity, ZhuGeConstants.ENTER_VIP_PAGE,jsonObject)

    }

    override fun start() {
    }

    /**
     * Removes any pending auto-close so it cannot run after this activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
