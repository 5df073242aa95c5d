package com.normerex.kiki.ui.fragment

import android.view.View

import com.othershe.nicedialog.BaseNiceDialog

internal class ActiveFragmentFaceHintDialogConvertViewClosure1x2(
    private val dialog: BaseNiceDialog?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog?.dismiss()
    }
}
