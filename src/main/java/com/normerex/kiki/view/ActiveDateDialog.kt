/*
 * Shows the layout_active_date layout as a full-width sheet pinned to the bottom of the screen.
 * All setup runs once from the constructor, and back or a touch outside the dialog dismisses it.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.normerex.kiki.R

class ActiveDateDialog(context: Context) : Dialog(context) {

    private var mContext = context

    init {
        initView()
    }

    private fun initView() {
        val  view = LayoutInflater.from(mContext).inflate(R.layout.layout_active_date, null)
        setContentView(view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window

        window!!.setGravity(Gravity.BOTTOM)
        //设置去除布局的边距
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params



    }
}
