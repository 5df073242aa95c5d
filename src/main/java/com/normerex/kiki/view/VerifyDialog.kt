/*
 * Shows a centered confirm dialog with a given message and a given confirm label. Confirming
 * reports the message to the CustomCenterCallback and then closes the dialog. Cancel, back press
 * or an outside touch close it without calling the callback.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.CustomCenterCallback

/**
 * 描述　: 通用对话框
 */
class VerifyDialog(context: Context, content: String, sureTxt: String, listener: CustomCenterCallback) : Dialog(context) {

    private var mContext: Context = context
    private var mListener: CustomCenterCallback? = listener
    private var mContent: String = content
    private var mSureTxt: String = sureTxt

    init {
        initView()
    }

    private fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_center_verify_dialog, null)

        val tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        tvContent.text = mContent

        val tvSure = contentView.findViewById<TextView>(R.id.tv_sure)
        tvSure.text = mSureTxt

        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            dismiss()
        }

        tvSure.setOnClickListener{
            // The callback gets the same text that was displayed, and it runs before dismiss.
            mListener?.onSure(mContent)
            dismiss()
        }

        //额外的设置
        setContentView(contentView)
        val dialogWindow: Window? = window
        dialogWindow?.setGravity(Gravity.CENTER) // 居中显示

        val lp: WindowManager.LayoutParams = dialogWindow?.getAttributes()!!
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT // 宽高可设置具体大小
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // A color of 0 is fully transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(ColorDrawable(0))
        dialogWindow.attributes = lp
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }


}
