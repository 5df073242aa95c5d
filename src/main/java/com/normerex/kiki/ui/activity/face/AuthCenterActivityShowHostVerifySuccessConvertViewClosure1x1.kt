package com.normerex.kiki.ui.activity.face

import android.view.View

import com.othershe.nicedialog.BaseNiceDialog

internal class AuthCenterActivityShowHostVerifySuccessConvertViewClosure1x1(private val dialog: BaseNiceDialog?) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
