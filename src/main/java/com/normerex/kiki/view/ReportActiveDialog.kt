/*
 * Shows a bottom sheet with a report action and a cancel action. Reporting calls
 * ReportListener.onReport with two empty strings and closes the dialog, while cancel only closes
 * it.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.ReportListener

class ReportActiveDialog(context: Context, listener: ReportListener) :
    Dialog(context, R.style.report_active_dialog) {
    val listener: ReportListener

    init {
        this.listener = listener
        initView()
    }

    private fun initView() {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.layout_report_active_dialog, null)
        val reportTv = view.findViewById<TextView>(R.id.tv_report)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        reportTv.setOnClickListener(View.OnClickListener { v ->
            listener.onReport("", "")
            dismiss()
        })
        cancel.setOnClickListener { dismiss() }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(view)
        val window = window
        // The window is adjusted after setContentView, stretching the sheet to full width at
        // wrap-content height on a transparent background.
        window!!.setGravity(Gravity.BOTTOM)
        //设置窗口大小
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
