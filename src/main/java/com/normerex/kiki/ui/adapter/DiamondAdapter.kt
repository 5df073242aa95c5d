/*
 * Lists diamond recharge options with each option's diamond count and price. convert reflects each
 * item's isChecked flag as the row's selected state, and selected() rewrites those flags so that
 * one option is marked.
 */
package com.normerex.kiki.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.DiamondConfigEntity
import java.math.BigDecimal

class DiamondAdapter(list: List<DiamondConfigEntity>?) : BaseQuickAdapter<DiamondConfigEntity, BaseViewHolder>(R.layout.item_diamond_config, list) {
    override fun convert(helper: BaseViewHolder?, item: DiamondConfigEntity?) {
        item?.diamondsNum!!.divide("10".toBigDecimal())
        helper?.getView<TextView>(R.id.tv_diamond)?.let {
            it.text =
                item?.diamondsNum!!.divide(BigDecimal("10")).toString()
        }

        // The price is shown divided by 100: a money of 650 displays as ¥:6.5. The diamond count
        // above is divided by 10, so 600 displays as 60.
        helper?.getView<TextView>(R.id.tv_rmb)?.let { it.text = "¥:" + item?.money!!.divide(BigDecimal("100")).toString()
        }

        helper?.getView<LinearLayout>(R.id.ll_item)?.let { it.isSelected = item?.isChecked!! }

        // Taps on the row container reach the item-child click listener, which can pass the
        // position on to selected.
        helper?.addOnClickListener(R.id.ll_item)
    }

    fun selected(position: Int) {
        for (i in 0 until data.size) {
            // With an in-range position, exactly one item ends up checked; an out-of-range
            // position clears them all. notifyDataSetChanged then rebinds every row.
            data[i].isChecked = (i == position)
        }
        notifyDataSetChanged()
    }
}
