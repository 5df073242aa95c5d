/*
 * Binds entries that gave a like to item_give_like rows. Each row shows a portrait loaded by
 * Glide, the nickname and the address, and the portrait is a child click target.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.GiveLikeEntity

class GiveLikeAdapter(list: ArrayList<GiveLikeEntity.DataCollection>?) : BaseQuickAdapter<GiveLikeEntity.DataCollection, BaseViewHolder>(R.layout.item_give_like, list) {
    override fun convert(helper: BaseViewHolder?, item: GiveLikeEntity.DataCollection?) {
        val view = helper?.getView<ImageView>(R.id.iv_head)
        // The portrait path is relative, so it is prefixed with the fixed file-host base before
        // loading.
        Glide.with(mContext)
            .load("http://files.example/" + item?.portrait)
            .into(view!!)

        val tvName = helper?.getView<TextView>(R.id.tv_nickname)
        tvName?.text = item?.nickName
        val tvLocation = helper?.getView<TextView>(R.id.tv_location)

        tvLocation?.text = item?.address

        // Portrait taps go to the adapter's item-child click listener together with the row
        // position.
        helper?.addOnClickListener(R.id.iv_head)
    }
}
