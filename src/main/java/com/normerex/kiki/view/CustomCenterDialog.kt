/*
 * Shows a centered confirm dialog with a message and cancel and sure actions. Sure hands the same
 * message string back through CustomCenterCallback.onSure and closes the dialog. Cancel, back or
 * an outside touch close it with no callback.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.CustomCenterCallback

class CustomCenterDialog(context: Context, content: String, listener: CustomCenterCallback)
    : Dialog(context){

    private var mContext = context
    private var mContent = content
    private var mListener: CustomCenterCallback? = listener


    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_center_dialog, null)
        view.findViewById<TextView>(R.id.tv_content).text = mContent
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // onSure receives mContent, the text shown, not any user input. For example, a dialog
        // built with "Delete?" calls onSure("Delete?").
        view.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (mListener != null) {
                mListener?.onSure(mContent)
            }
            dismiss()
        }
        setContentView(view)

        val window = window
        window!!.setGravity(Gravity.CENTER)

        val params = window.attributes
        // Width and height both wrap the content, so the dialog is only as wide as the layout
        // needs, unlike the full-width dialogs.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)

    }
}
