/*
 * Shows a fixed, centered dialog for unlocking a photo, with a seek bar that can be moved only
 * through add and minus buttons. Add and minus pass the seek bar and the diamond text view to the
 * PhotoLockListener, which decides the new progress and text. The listener also decides what
 * confirming and cancelling do. The whole view is built in the constructor, and the dialog never
 * dismisses itself in this code.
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
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.PhotoLockListener

/**
 * 描述　: 解锁照片
 */
class UnlockPhotoDialog(context: Context, listener: PhotoLockListener) : Dialog(context) {

    private var mContext: Context = context
    /**
     * Nullable so every click handler uses a safe call; only the constructor sets it.
     */
    private var listener: PhotoLockListener? = listener

    init {
        initView()
    }

    private fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_unlock_photo_dialog, null)
        val btnAdd = contentView.findViewById<Button>(R.id.btn_add)
        val btnMinus = contentView.findViewById<Button>(R.id.btn_minus)
        val tvSure = contentView.findViewById<TextView>(R.id.tv_sure)
        val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
        val tvDiamond = contentView.findViewById<TextView>(R.id.tv_diamond)
        // The seek bar is passed out rather than stored, so the listener always works on this
        // dialog's own view.
        val seekBar = contentView.findViewById<SeekBar>(R.id.seek_bar)
        // 拦截触摸，进度只能通过按钮调整
        seekBar.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }
        // The dialog changes nothing itself; the listener reads and updates the seek bar and the
        // diamond count.
        btnAdd.setOnClickListener {
            listener?.onAddClick(seekBar, tvDiamond)
        }
        btnMinus.setOnClickListener {
            listener?.onMinusClick(seekBar, tvDiamond)
        }
        tvSure.setOnClickListener {
            listener?.onSureClick(seekBar)
        }
        tvCancel.setOnClickListener {
            // Cancel only reports to the listener, so closing the dialog is left to it.
            listener?.onCancelClick()
        }

        //额外的设置
        setContentView(contentView)
        val dialogWindow: Window? = window
        dialogWindow?.setGravity(Gravity.CENTER) // 居中显示

        val lp: WindowManager.LayoutParams = dialogWindow?.getAttributes()!!
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT // 宽高可设置具体大小
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        dialogWindow.setBackgroundDrawable(ColorDrawable(0))
        dialogWindow.attributes = lp
        // Back press and outside touches are ignored, so the dialog stays open until dismiss is
        // called.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }


}
