/*
 * Bottom-sheet gift picker showing a four-column grid of QueryGratuityConfigBean items, the
 * account balance and two actions. Tapping a cell stores its position in giftPosition and marks it
 * selected in the adapter. The give button reports that position through GiftListener.onGift, the
 * pay link calls onPay, and each then dismisses the dialog. The fields are filled in init before
 * initView runs, because initView reads them.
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
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normerex.kiki.R
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.interfaces.GiftListener
import com.normerex.kiki.ui.adapter.GiftListAdapter
import kotlin.math.abs

class GiftDialog(
    context: Context, list: List<QueryGratuityConfigBean>,
    accountInfo: GetAccountInfoBean,
    clickListener: GiftListener
) : Dialog(context) {
    var giftList: List<QueryGratuityConfigBean>? = null
    var account: GetAccountInfoBean? = null
    var listener: GiftListener? = null
    /**
     * Stays -1 until a cell is tapped, so pressing give with no cell chosen passes -1 to onGift.
     */
    var giftPosition: Int = -1

    init {
        this.giftList = list
        this.account = accountInfo
        this.listener = clickListener
        initView()
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_gift_dialog, null)
        val layoutManager = GridLayoutManager(context, 4)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_gift_content)
        recyclerView.layoutManager = layoutManager
        val adapter = GiftListAdapter(context, giftList)

        recyclerView.adapter = adapter

        // The balance is floored, divided by 10 with integer division and made positive. For
        // example, 125.7 gives 125 and then 12, and -125.3 gives -126, then -12, shown as 12. A
        // null account or balance leaves the text as the layout set it.
        val payBalance = account?.payBalance?.toDouble()
        val floor = payBalance?.let { Math.floor(it).toInt() }
        floor?.let {
            view.findViewById<TextView>(R.id.tv_account_sum).text = (abs(it/10)).toString()
        }

        adapter.setOnItemClickListener(object : GiftListAdapter.OnItemClickListener{
            override fun onItemClick(itemView: View?, position: Int) {
                giftPosition = position
                adapter.setSelected(position)
            }

        })
        view.findViewById<Button>(R.id.btn_give).setOnClickListener {
            listener?.onGift(giftPosition)
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_pay).setOnClickListener {
            listener?.onPay()
            dismiss()
        }

        val window = window
        window!!.setGravity(Gravity.BOTTOM)
        //设置去除布局的边距
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = params

        this.setCancelable(true)
        this.setCanceledOnTouchOutside(true)

        // The content is set last, after the window is configured and all listeners are wired.
        setContentView(view)

    }
}
