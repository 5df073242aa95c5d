/*
 * Shows greeting templates in a full-width dialog at the bottom of the screen. A child-view click
 * inside a row closes the dialog and passes that entry's content to HiMsgListener.selectMsg; the
 * cancel view only closes it.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normerex.kiki.R
import com.normerex.kiki.bean.OneKeyHiEntity
import com.normerex.kiki.interfaces.HiMsgListener
import com.normerex.kiki.ui.adapter.HiMsgAdapter

/**
 * 打招呼模板列表, 选中一条后回调并关闭
 */
class ListMessageDialog(
    context: Context,
    msgList: List<OneKeyHiEntity>,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean,
    listener: HiMsgListener
) : Dialog(context) {

    init {
        // Inflating with a null parent drops the root layout params, so the window size is set
        // explicitly below.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_list_message_dialog, null)
        val adapter = HiMsgAdapter(msgList)
        adapter.setOnItemChildClickListener { _, _, position ->
            dismiss()
            listener.selectMsg(msgList[position].content)
        }
        val recycler = view.findViewById<RecyclerView>(R.id.rv_msg)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        view.findViewById<android.view.View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        // With a transparent window background, only the inflated layout's own drawing shows,
        // stretched across the bottom.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(cancelable)
        setCanceledOnTouchOutside(canceledOnTouchOutside)
    }
}
