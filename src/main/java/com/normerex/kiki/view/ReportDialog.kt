/*
 * Collects a report reason from a radio group, plus optional free text, in a centred dialog, and
 * passes both to ReportListener.onReport once a reason is chosen. The radio group's listener
 * stores the chosen label in a local string that the post button reads.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.ReportListener
import com.normerex.kiki.utils.ToastUtil

class ReportDialog(context: Context, listener: ReportListener) : Dialog(context) {
    val listener: ReportListener

    init {
        this.listener = listener
        initView()
    }

    private fun initView() {
        val view =
            LayoutInflater.from(getContext()).inflate(R.layout.layout_report_dialog, null)
        // Empty means no reason has been chosen yet, and the post handler blocks submission in
        // that case.
        var checked = "" //选择的举报内容
        val rg = view.findViewById<RadioGroup>(R.id.rg_report)
        rg.setOnCheckedChangeListener { group, checkedId ->
            val temp = findViewById<View>(checkedId)
            val tb = temp as RadioButton
            // Trimming with it <= ' ' strips leading and trailing spaces and control characters
            // from the label.
            checked = tb.text.toString().trim { it <= ' ' }
        }
        val otherContent = view.findViewById<EditText>(R.id.et_content)
        val postBt = view.findViewById<Button>(R.id.bt_post)
        postBt.setOnClickListener(View.OnClickListener { v ->
            if (TextUtils.isEmpty(checked)) {
                ToastUtil.showLongMessage(getContext(), context.getString(R.string.please_select_report_reason))
            } else {
                //可以提交了
                val reason: String = checked
                // The extra text may be empty; only the reason is required before the report is
                // sent.
                val content: String = otherContent.getText().toString().trim { it <= ' ' }
                listener.onReport(reason, content)
                dismiss()
            }
        })
        val window = window
        window!!.setGravity(Gravity.CENTER)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(view)
    }
}
