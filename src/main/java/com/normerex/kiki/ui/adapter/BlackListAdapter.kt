/*
 * Binds blacklist entries to item_black_list rows. Each row shows the portrait, nickname and
 * address, and the portrait is registered so that the hosting screen can react to taps on each
 * row.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.BlackListEntity

class BlackListAdapter(list: List<BlackListEntity.DataCollection>) : BaseQuickAdapter<BlackListEntity.DataCollection, BaseViewHolder>(R.layout.item_black_list, list) {
    override fun convert(helper: BaseViewHolder?, item: BlackListEntity.DataCollection?) {
        val view = helper?.getView<ImageView>(R.id.iv_head)
        // The portrait path is appended to the fixed file-host base, and Glide loads the result
        // into the head view.
        Glide.with(mContext)
            .load("http://files.example/" + item?.portrait)
            .into(view!!)

        val tvName = helper?.getView<TextView>(R.id.tv_nickname)
        tvName?.text = item?.nickName
        val tvLocation = helper?.getView<TextView>(R.id.tv_location)
        tvLocation?.text = item?.address

        // Registers the portrait as a child click target. Taps go to the adapter's item-child
        // click listener along with the row position; they are not handled here.
        helper?.addOnClickListener(R.id.iv_head)
    }
}
