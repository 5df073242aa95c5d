/*
 * Binds each VipEquityConfigEntity to one item_vip_equity row, loading its icon with Glide and
 * setting the title and description text.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.VipEquityConfigEntity

class VipEquityAdapter(list:ArrayList<VipEquityConfigEntity>) : BaseQuickAdapter<VipEquityConfigEntity,BaseViewHolder>(R.layout.item_vip_equity,list) {
    override fun convert(helper: BaseViewHolder?, item: VipEquityConfigEntity?) {
        // The icon path is appended to a fixed host prefix, and mContext comes from
        // BaseQuickAdapter.
        Glide.with(mContext).load("http://images.example/"+item?.iconUrl).into(helper?.getView<ImageView>(R.id.iv_equity_icon)!!)
        helper?.setText(R.id.tv_equity_title,item?.title)
        helper?.setText(R.id.tv_equity_desc,item?.content)
    }
}
