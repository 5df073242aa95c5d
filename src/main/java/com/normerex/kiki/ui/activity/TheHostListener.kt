/*
 * Builds the become-a-host dialog. It shows the current user's portrait and can relabel the
 * dismiss button. Confirming opens an authentication screen chosen by the user's anchorAuthen
 * state.
 */
package com.normerex.kiki.ui.activity

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.ui.activity.face.AuthCenterActivity
import com.normerex.kiki.ui.activity.face.HostGuideActivity
import com.normerex.kiki.utils.UserDataUtils
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

/**
 * 展示成为主播的弹窗
 */
class TheHostListener(private val activity: HomeDetailActivity, private val tips: String?) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) { //展示成为主播的弹窗
        val imageView = holder?.getView<ImageView>(R.id.imageView)
        Glide.with(activity)
                .load("http://media-files.example/" + UserDataUtils.getUserBean().portrait)
                .into(imageView!!)
        // When tips is null or empty, the dismiss button keeps the label from its layout.
        if (!TextUtils.isEmpty(tips) && holder != null) {
            holder.setText(R.id.btn_dismiss, tips)
        }
        holder?.setOnClickListener(R.id.btn_to_auth) {
            dialog?.dismiss()
            // anchorAuthen values 1 and 2 open AuthCenterActivity; any other value opens
            // HostGuideActivity.
            if (UserDataUtils.getUserBean().anchorAuthen == 1 || UserDataUtils.getUserBean().anchorAuthen == 2) {
                activity.next(AuthCenterActivity::class.java)
            } else {
                activity.next(HostGuideActivity::class.java)
            }
        }
        holder?.setOnClickListener(R.id.btn_dismiss) {
            // Dismissing continues the call the user was starting: hintType 1 goes to video chat,
            // 2 to audio chat, and any other value just closes the dialog. hintType is then reset
            // to 0 so it does not carry over to a later dialog.
            if (activity.hintType == 1) {
                activity.toVideoChat()
            } else if (activity.hintType == 2) {
                activity.toAudioChat()
            }
            dialog?.dismiss()
            activity.hintType = 0
        }
    }

}
