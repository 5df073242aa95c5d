/*
 * Binds the report and blacklist action sheet on HomeDetailActivity. The blacklist row's label and
 * its action both come from the activity's relationShip, while report and cancel always do the
 * same thing.
 */
package com.normerex.kiki.ui.activity

import com.normerex.kiki.R
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

class RightBtnClickListener(private val activity: HomeDetailActivity) : ViewConvertListener() {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) { //举报/拉黑弹框
        // A blacState of 0 means not yet blacklisted, so the row offers adding; any other value,
        // or a null relationShip, offers removal.
        if (activity.relationShip != null) {
            if (activity.relationShip!!.blacState == 0) {
                holder?.setText(R.id.tv_black_list, activity.getString(R.string.add_blackList))
            } else {
                holder?.setText(R.id.tv_black_list, activity.getString(R.string.cancel_blackList))
            }
        } else {
            holder?.setText(R.id.tv_black_list, activity.getString(R.string.cancel_blackList))
        }
        holder?.setOnClickListener(R.id.tv_report) {
            dialog?.dismiss()
            activity.requestReport()
        }
        //拉黑处理
        holder?.setOnClickListener(R.id.tv_black_list) {
            dialog?.dismiss()
            // relationShip is read again at tap time, so the action follows its current state
            // rather than the label that was drawn.
            if (activity.relationShip != null && activity.relationShip!!.blacState == 0) {
                activity.addBlackList()
            } else {
                activity.removeBlackList()
            }
        }
        holder?.setOnClickListener(R.id.tv_cancel) {
            dialog?.dismiss()
        }
    }
}
