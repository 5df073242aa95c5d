/*
 * Fills the rights-use confirmation dialog for HomeDetailActivity. The prompt wording depends on
 * whether type is the chat-account hint or the photo hint. Confirming hands the type back to the
 * activity's updateEquity.
 */
package com.normerex.kiki.ui.activity

import com.normerex.kiki.R
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

/**
 * 展示使用权益弹窗
 */
class EquityCountListener(private val activity: HomeDetailActivity, private val type: Int, private val count: Int) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) { //解锁社交账号/私密相册
        if (type == activity.HINT_CHAT_ACCOUNT) {
            holder?.setText(R.id.tv_content, "你今天还有免费${count}人查看社交账号权益，是否使用？")
        } else if (type == activity.HINT_PHOTO) {
            holder?.setText(R.id.tv_content, "你今天还有免费${count}人查看私密相册权益，是否使用？")
        }
        holder?.setOnClickListener(R.id.tv_cancel) {
            dialog?.dismiss()
        }
        holder?.setOnClickListener(R.id.tv_sure) {
            dialog?.dismiss()
            // If type matches neither hint constant, confirming only dismisses the dialog, and the
            // content text above is never set.
            if (type == activity.HINT_CHAT_ACCOUNT) {
                activity.updateEquity(type)
            } else if (type == activity.HINT_PHOTO) {
                activity.updateEquity(type)
            }
        }
    }

}
