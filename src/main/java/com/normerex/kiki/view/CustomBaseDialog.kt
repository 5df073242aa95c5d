/*
 * Builds a centered, full-width dialog with a title, a close icon and two labelled buttons, and
 * reports which button was pressed to a BaseDialogListener. Each button first calls its listener
 * method and then dismisses. The close icon, back and an outside touch dismiss the dialog without
 * any callback.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.BaseDialogListener

class CustomBaseDialog: Dialog {

    /**
     * The title and both button labels are written into the layout as given. The listener is held
     * only by the click lambdas.
     */
    constructor(
        context: Context, title: String,
        content1txt: String, content2txt: String, listener: BaseDialogListener) : super(context) {
        initView(title, content1txt , content2txt, listener)
    }


    private fun initView(title: String, content1: String, content2: String, listener: BaseDialogListener) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_base_dialog, null)
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        val content1Btn = view.findViewById<Button>(R.id.btn_content1)
        content1Btn.text = content1
        val content2Btn = view.findViewById<Button>(R.id.btn_content2)
        content2Btn.text = content2

        // The callback runs before dismiss, so the dialog is still showing while the listener
        // reacts.
        content1Btn.setOnClickListener {
            listener.onDialogContentOne()
            dismiss()

        }
        content2Btn.setOnClickListener {
            listener.onDialogContentTwo()
            dismiss()
        }

        val window = window
        window!!.setGravity(Gravity.CENTER)

        //设置去除布局的边距
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A transparent background lets the layout's shape show rather than the default frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)

        setContentView(view)
    }


}
