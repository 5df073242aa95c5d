/*
 * Shows a bottom sheet of six text options from which the user can pick at most three, then hands
 * the picked texts to an OnSureListener when the confirm view is tapped. Every option's click goes
 * through onSelected, which keeps three things in step: the view's selected flag, count and
 * likeList. The confirm handler passes likeList itself to the listener and then dismisses the
 * dialog.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.normerex.kiki.R
import com.normerex.kiki.interfaces.OnSureListener
import com.normerex.kiki.utils.ToastUtil

class LikeDialog(context: Context, listener: OnSureListener) :
    Dialog(context) {
    private var mListener: OnSureListener
    private var mContext: Context = context
    /**
     * Holds the option texts in the order they were picked. Deselecting removes an entry by
     * matching its text.
     */
    var likeList: ArrayList<String> = ArrayList()
    /**
     * Number of options currently selected, kept equal to likeList.size so the limit of three can
     * be checked.
     */
    var count = 0

    init {
        mListener = listener
        initView()
    }

    private fun initView() {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.layout_like_dialog, null)
        val tv1 = view.findViewById<TextView>(R.id.tv_like_1)
        val tv2 = view.findViewById<TextView>(R.id.tv_like_2)
        val tv3 = view.findViewById<TextView>(R.id.tv_like_3)
        val tv4 = view.findViewById<TextView>(R.id.tv_like_4)
        val tv5 = view.findViewById<TextView>(R.id.tv_like_5)
        val tv6 = view.findViewById<TextView>(R.id.tv_like_6)
        val tvSure = view.findViewById<TextView>(R.id.tv_sure)
        tv1.setOnClickListener(View.OnClickListener { v->
            onSelected(v)
        })
        tv2.setOnClickListener(View.OnClickListener { v->
            onSelected(v)
        })
        tv3.setOnClickListener(View.OnClickListener { v->
            onSelected(v)
        })
        tv4.setOnClickListener(View.OnClickListener { v->
            onSelected(v)
        })
        tv5.setOnClickListener(View.OnClickListener { v->
            onSelected(v)
        })
        tv6.setOnClickListener(View.OnClickListener { v->
            onSelected(v)
        })
        tvSure.setOnClickListener(View.OnClickListener { v->
            mListener.onSure(likeList)
            dismiss()
        })

        // The content is set first. The changed layout params are written back through
        // window.attributes at the end, so the sheet spans the full width at its natural height.
        setContentView(view)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        //设置窗口出现位置
        val lp = window!!.attributes
        window.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        //设置窗口大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.attributes = lp
    }

    private fun onSelected(view: View) {
        if (view.isSelected) {
            view.isSelected = false
            count -= 1
            likeList.remove((view as TextView).text.toString())
        } else {
            // With count at 3, a fourth tap only shows the toast and leaves the view, count and
            // list unchanged. Tapping an already selected option still frees a slot.
            if (count < 3) {
                view.isSelected = true
                count += 1
                likeList.add((view as TextView).text.toString())
            } else {
                ToastUtil.showLongMessage(mContext,mContext.getString(R.string.max_select_count))
            }
        }
    }
}
