/*
 * Wires the edit-hint dialog: tv_cancel only closes the dialog, while tv_cancel_save closes it and
 * also finishes the EditInfoActivity passed in.
 */
package com.normerex.kiki.ui.activity.me

import com.normerex.kiki.R
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

class EditInfoActivityShowEditHintClosure(private val activity: EditInfoActivity) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.setOnClickListener(R.id.tv_cancel) { dialog?.dismiss() }
        holder?.setOnClickListener(R.id.tv_cancel_save) {
            dialog?.dismiss()
            activity.finish()
        }
    }
}
