/*
 * Click listener that only dismisses the dialog it was constructed with, doing nothing if null.
 */
package com.normerex.kiki.ui.activity.face

import android.view.View

import com.othershe.nicedialog.BaseNiceDialog

internal class AuthCenterActivityShowHostVerifySuccessCloseListener(private val dialog: BaseNiceDialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
