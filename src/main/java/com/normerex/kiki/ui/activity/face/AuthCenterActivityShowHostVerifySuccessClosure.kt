/*
 * Wires the dialog's close icon and yes button to their own listeners, each built with the current
 * dialog, so a tap on either can act on that dialog.
 */
package com.normerex.kiki.ui.activity.face

import com.normerex.kiki.R
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder

class AuthCenterActivityShowHostVerifySuccessClosure : ViewConvertListener() {

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder?.setOnClickListener(R.id.iv_close,AuthCenterActivityShowHostVerifySuccessCloseListener(dialog))
        holder?.setOnClickListener(R.id.btn_yes,AuthCenterActivityShowHostVerifySuccessYesListener(dialog))

    }
}
