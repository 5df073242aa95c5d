/*
 * Lists VIP purchase options, one row per VipConfigEntity, with each row's selected state drawn on
 * rl_vip. setSelected leaves at most one row selected by index, and addAll appends more options;
 * both redraw the whole list.
 */
package com.normerex.kiki.ui.adapter

import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.VipConfigEntity

class VipCenterAdapter(vipConfigList:List<VipConfigEntity>?) :BaseQuickAdapter<VipConfigEntity, BaseViewHolder>(R.layout.item_vip_confgi,vipConfigList) {
    override fun convert(helper: BaseViewHolder?, item: VipConfigEntity?) {
        helper?.getView<RelativeLayout>(R.id.rl_vip)!!.isSelected = item!!.isSelected
        helper?.getView<TextView>(R.id.tv_days)?.text = item?.days.toString()+"天"
        // Example: a diamondNum of 1000 shows 100 here and ¥:10 on the next line.
        helper?.getView<TextView>(R.id.tv_use)?.text = (item?.diamondNum!!/10).toString()
        helper?.getView<TextView>(R.id.tv_sum)?.text = "¥:"+(item?.diamondNum!!/100).toString()
        // Taps on rl_vip go to the adapter's child click listener.
        helper?.addOnClickListener(R.id.rl_vip)
    }

    fun addAll(list:List<VipConfigEntity>){
        data.addAll(list)
        notifyDataSetChanged()
    }
    fun setSelected(position:Int){
        // A position outside 0 until size leaves every row unselected.
        for (i in 0 until data.size) {
            data[i].isSelected = i == position
        }
        notifyDataSetChanged()
    }

}
