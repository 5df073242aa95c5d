/*
 * Centered input dialog: sure reads the EditText, trims it and passes it to
 * CustomCenterCallback.onSure before closing. Cancel, back or an outside touch close it without a
 * callback.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.CustomCenterCallback

class CustomEditCenterDialog(context: Context, listener: CustomCenterCallback) : Dialog(context) {

    private var mContext = context
    private var mListener: CustomCenterCallback? = listener

    init {
        initView()
    }

    private fun initView(){
        val diaLogView = LayoutInflater.from(mContext).inflate(R.layout.layout_custom_edit_center_dialog, null)
        diaLogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // The text is read at click time, not when the dialog is built, so it holds whatever was
        // typed. Trimming turns "  abc " into "abc", and whitespace-only input such as "   "
        // arrives as an empty string.
        diaLogView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            if (mListener != null) {
                val et = diaLogView.findViewById<EditText>(R.id.et_content).text.toString()
                mListener?.onSure(et.trim())
            }
            dismiss()
        }
        setContentView(diaLogView)

        val window = window
        window!!.setGravity(Gravity.CENTER)
        // Both dimensions wrap the content, which keeps the dialog only as large as the input
        // layout.
        val params = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)
    }
}
