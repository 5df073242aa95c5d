/*
 * Slider puzzle check in a centered dialog. Moving the SeekBar sets the ImageVerifyView's
 * unitMoveDistance, and releasing it asks the view to verify. The view's puzzle listener then
 * either resets the bar and puzzle on failure, or calls ImageVerifyListener.verifySuccess and
 * closes on success. Refresh resets both by hand, while close, back and an outside touch dismiss
 * without any callback.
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
import android.widget.SeekBar
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.ImageVerifyListener

class ImageVerifyDialog(context: Context, listener: ImageVerifyListener): Dialog(context) {

    val listener: ImageVerifyListener

    init {
        this.listener = listener
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_image_verify_dialog, null)

        val window = window
        window!!.setGravity(Gravity.CENTER)
        //设置去除布局的边距
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params
        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)

        val imageVerifyView = view.findViewById<ImageVerifyView>(R.id.captCha)
        val seekBar = view.findViewById<SeekBar>(R.id.seekbar_move)
        view.findViewById<View>(R.id.iv_refresh).setOnClickListener {
            seekBar.progress = 0
            imageVerifyView.reSet()
        }

        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }


        //结合seekbar
        seekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(changedBar: SeekBar?, i: Int, b: Boolean) {
                // The offset is the value of getAverageDistance for the bar's max times the
                // progress i, so progress 30 sets 30 times that value. This also fires when code
                // changes the progress, so resetting from a nonzero value to 0 brings the offset
                // back to 0.
                val unitMoveDistance = imageVerifyView.getAverageDistance(seekBar.max) * i
                imageVerifyView.unitMoveDistance = unitMoveDistance
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                //校验
                imageVerifyView.verifyPuzzle()
            }
        })


        imageVerifyView.setPuzzleListener(object : ImageVerifyView.onPuzzleListener {

            override fun onFail() {
                // The bar is zeroed before the view is reset, so the slider offset and the puzzle
                // start over together after a failed attempt.
                seekBar.progress = 0
                imageVerifyView.reSet()
            }

            override fun onSuccess() {
                listener.verifySuccess()
                dismiss()
            }

        })

        setContentView(view)
    }
}
