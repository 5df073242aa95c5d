/*
 * Binds the unlock-social-account confirmation on HomeDetailActivity; confirming calls
 * unlockChatAccount.
 */
package com.normerex.kiki.ui.activity

import com.normerex.kiki.R
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

/**
 * 展示解锁社交账号权益窗口
 */
class UnLockChatListener(private val activity: HomeDetailActivity) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) { //解锁社交账号
        if (holder != null) {
            // entity and its socialPrice must be non-null when the dialog is drawn. The price is
            // divided by 10 before formatting, so a socialPrice of 100 appears as 10 in the
            // message.
            holder.setText(R.id.tv_content, activity.getString(R.string.unlock_chat_account, activity.entity?.socialPrice!!.div(10)))
        }
        holder?.setOnClickListener(R.id.tv_cancel) {
            dialog?.dismiss()
        }
        holder?.setOnClickListener(R.id.tv_sure) {
            dialog?.dismiss()
            activity.unlockChatAccount()
        }
    }

}
