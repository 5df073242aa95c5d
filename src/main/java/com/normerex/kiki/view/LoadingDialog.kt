/*
 * A dialog over a transparent window that shows itself when constructed; showLoading and
 * dismissloading check isShowing first, so repeated calls do nothing.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.normerex.kiki.R

/**
 * 加载框: 创建即显示
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        show()
    }

    fun showLoading() {
        if (!isShowing) {
            show()
        }
    }

    fun dismissloading() {
        if (isShowing) {
            dismiss()
        }
    }
}
