/*
 * Presents a bottom sheet for buying diamonds, with the account balance, a three-column grid of
 * DiamondConfigEntity packages and two payment-method rows of which one is selected at a time.
 * Taps on grid items update a local selectedPosition and the adapter's highlight. The pay button
 * then hands the package at that index to PayDiamondListener.toPayPage. All wiring happens in
 * init, and the window is positioned and sized before the content is set.
 */
package com.normerex.kiki.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normerex.kiki.R
import com.normerex.kiki.bean.DiamondConfigEntity
import com.normerex.kiki.bean.GetAccountInfoBean
import com.normerex.kiki.interfaces.PayDiamondListener
import com.normerex.kiki.ui.adapter.VipPayAdapter

class PayDialog(
    context: Context,
    diamondsList: List<DiamondConfigEntity>,
    accountEntity: GetAccountInfoBean,
    listener: PayDiamondListener
) :
    Dialog(context) {
    var mListener: PayDiamondListener? = null
    var accountEntity: GetAccountInfoBean? = null
    var diamondsList: List<DiamondConfigEntity>? = null

    init {
        this.diamondsList=diamondsList
        this.mListener=listener
        this.accountEntity=accountEntity
        // index of the selected diamond package
        var selectedPosition = 0
        val inflater: LayoutInflater = LayoutInflater.from(getContext())
        val view: View = inflater.inflate(R.layout.layout_pay_dialog, null)
        val wxLayout = view.findViewById<LinearLayout>(R.id.ll_wx)
        val aliLayout = view.findViewById<LinearLayout>(R.id.ll_ali)
        val diamondList = view.findViewById<RecyclerView>(R.id.list_diamond)
        val payDiamond = view.findViewById<Button>(R.id.pay_diamond)
        val accInfo = view.findViewById<TextView>(R.id.tv_acc_info)
        // The balance is divided by 10 and floored before display, so a payBalance of 125 shows as
        // "12.0". The !! throws during construction if payBalance is null.
        accInfo.text =Math.floor(this.accountEntity?.payBalance!!/10.toDouble()).toString()

        diamondList.layoutManager = GridLayoutManager(context,3)
        var adapter=VipPayAdapter(context, diamondsList)
        diamondList.adapter = adapter
        adapter.setOnItemClickListener(object : VipPayAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                // The clicked view's adapter position becomes both the remembered index and the
                // item the adapter highlights.
                var position = diamondList.getChildAdapterPosition(view)
                selectedPosition = position
                adapter.setSelect(position)
            }

        })
        // The ll_ali row starts selected. Each row's click selects itself and clears the other, so
        // exactly one of the two stays selected.
        aliLayout.isSelected = true
        wxLayout.setOnClickListener(View.OnClickListener { v ->
            aliLayout.isSelected = false
            wxLayout.isSelected = true
        })
        aliLayout.setOnClickListener(View.OnClickListener { v ->
            aliLayout.isSelected = true
            wxLayout.isSelected = false
        })
        payDiamond.setOnClickListener(View.OnClickListener { v ->
            if ((this.diamondsList != null) and (mListener != null)) {
                mListener!!.toPayPage(this.diamondsList!![selectedPosition])
            }
        })
        val window = window
        window!!.setGravity(Gravity.BOTTOM)
        window.decorView.setPadding(0, 0, 0, 0)
        //设置窗口大小
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(view)
    }
}
