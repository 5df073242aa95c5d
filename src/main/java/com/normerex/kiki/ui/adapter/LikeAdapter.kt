/*
 * Binds liked users to item_like rows. Each row shows the nickname, an info line built from the
 * like_info resource, and a portrait that Glide loads into a CircleImageView. The portrait is a
 * child click target.
 */
package com.normerex.kiki.ui.adapter

import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.DataCollection
import com.normerex.kiki.view.CircleImageView

class LikeAdapter(likeList: List<DataCollection>) : BaseQuickAdapter<DataCollection, BaseViewHolder>(R.layout.item_like, likeList) {
    override fun convert(helper: BaseViewHolder?, item: DataCollection?) {
        helper?.getView<TextView>(R.id.tv_like_name)?.let { it.text = item?.nickName }
        helper?.getView<TextView>(R.id.tv_like_info)?.let {
            // like_info is a format resource, and age and address are passed to it as arguments in
            // that order.
            it.text = mContext.getString(R.string.like_info, item?.age, item?.address)
        }

        val ivLike = helper?.getView<CircleImageView>(R.id.iv_head)

        Glide.with(mContext)
            .load("http://files.example/" + item?.portrait)
            .into(ivLike!!)

        // Portrait taps go to the item-child click listener with the row position.
        helper?.addOnClickListener(R.id.iv_head)
    }


    /**
     * Appends after the existing rows, keeping earlier pages, and then refreshes every row.
     */
    fun addAll(dataCollection: List<DataCollection>) {
        data.addAll(dataCollection)
        notifyDataSetChanged()
    }
}
