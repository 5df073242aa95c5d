/*
 * Wraps any layout the caller supplies in a centered dialog sized to its content, using
 * ThemeLightDialog unless a style is passed. Both constructors lead into initView.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.annotation.StyleRes
import com.normerex.kiki.R

class CustomAlertDialog : Dialog{

    constructor(context: Context, layoutId: Int)  : super(context, R.style.ThemeLightDialog){
        initView(context, layoutId)
    }

    constructor(context: Context, layoutId: Int, @StyleRes style: Int) : super(context, style){
        initView(context, layoutId)
    }

    private fun initView(context: Context, layout: Int) {
        val view = LayoutInflater.from(context).inflate(layout, null)

        val window = window
        window!!.setGravity(Gravity.CENTER)


        //设置去除布局的边距
        window.decorView.setPadding(0, 0, 0, 0)


        val params = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params

        // The content is set after the window attributes. No listeners are attached here, so the
        // caller has to find and wire the layout's views on the dialog itself.
        setContentView(view)
    }


}
