/*
 * Binds membership price options. Each option gets a selection highlight, a discount badge chosen
 * by vipType, a day count, a total price and a per-day price. Prices arrive in hundredths and are
 * shown in yuan using BigDecimal. select rebinds all rows so that the highlight follows the chosen
 * position.
 */
package com.normerex.kiki.ui.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.VipConfigEntity
import java.math.BigDecimal

/**
 * 描述: 入会价钱平台合集
 **/
class VipAdapter(vipPrices: ArrayList<VipConfigEntity>) : BaseQuickAdapter<VipConfigEntity, BaseViewHolder>(R.layout.item_vip_price, vipPrices) {

    /**
     * Starts at 1, so the second option is shown as selected before any tap.
     */
    private var selectPosition = 1
    override fun convert(helper: BaseViewHolder?, item: VipConfigEntity?) {
        if (selectPosition != -1) {
            val textView = helper!!.getView<RelativeLayout>(R.id.rl_vip)
            textView.isSelected = helper != null && selectPosition == helper.adapterPosition
        }
        val tv_discount = helper?.getView<TextView>(R.id.tv_discount)
        if (item?.vipType == 1) {
            // vipType 1 gets one badge; every other value gets the other badge.
            tv_discount?.setBackgroundResource(R.mipmap.icon_vip_discount)
        } else {
            tv_discount?.setBackgroundResource(R.mipmap.icon_svip_dicount)
        }
        // A zero discount hides the badge entirely.
        if (item!!.discount!!.toFloat() ==0.0f) {
            tv_discount?.visibility = View.GONE
        } else {
            tv_discount?.visibility = View.VISIBLE
            // For example, a discount of 8.25 shows as "8.3折".
            tv_discount?.text = (item.discount!!.setScale(1, BigDecimal.ROUND_HALF_UP)).toString() + "折"
        }
        helper?.setText(R.id.tv_vip_days, item!!.days.toString() + "天")
        // androidNum is in hundredths; for example, 2990 divided by 100 shows "¥29.9".
        helper?.setText(R.id.tv_vip_price, "¥" + BigDecimal(item.androidNum!!).divide(BigDecimal(100)).toString())
        // For example, 29.9 over 30 days is 0.996…, which rounds to 1.0. days must be non-zero, or
        // the division throws ArithmeticException.
        var amount: BigDecimal = BigDecimal(item.androidNum!!).divide(BigDecimal(100), 1, BigDecimal.ROUND_HALF_UP)
                .divide(BigDecimal(item.days!!), 1, BigDecimal.ROUND_HALF_UP)
        helper?.setText(R.id.tv_vip_days_price, "¥" + amount.toString() + "元/天")
        // A tap on the option is reported as a child click; the host then calls select with that
        // position.
        helper?.addOnClickListener(R.id.rl_vip)
    }

    fun select(position: Int) {
        this.selectPosition = position
        notifyDataSetChanged()
    }
}
