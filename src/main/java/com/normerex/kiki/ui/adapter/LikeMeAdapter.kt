/*
 * Binds rows of DataCollection users with portrait, nickname, an age-and-location line and a like
 * button styled by isState. The host fills data through addAll and flips a row with addLike or
 * removeLike, which edit the item in place and rebind every row.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.DataCollection

import org.jetbrains.anko.backgroundDrawable

class LikeMeAdapter(list: MutableList<DataCollection>) : BaseQuickAdapter<DataCollection, BaseViewHolder>(R.layout.item_like_me_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: DataCollection?) {
        val iv = helper?.getView<ImageView>(R.id.icon)
        Glide.with(mContext)
                .load("http://media-upload.example/" + item?.portrait)
                .into(iv!!)
        helper!!.getView<TextView>(R.id.tv_nickname).text = item?.nickName
        helper.getView<TextView>(R.id.tv_location).text = mContext.getString(R.string.user_age_and_location,
                item?.age, item?.address)
        val tv = helper.getView<TextView>(R.id.tv_status)
        // Only states 0, 1 and 2 restyle the button; any other value or a null item leaves a
        // recycled view showing its previous styling.
        when (item?.isState) {
            0 -> {//未匹配
                tv.setTextColor(mContext.resources.getColor(R.color.color_CC000000))
                tv.text = mContext.getString(R.string.like)
                tv.backgroundDrawable = mContext.getDrawable(R.drawable.bg_like_black12)
            }
            1 -> {//已喜欢
                tv.setTextColor(mContext.resources.getColor(R.color.color_66000000))
                // States 1 and 2 use literal text rather than string resources, unlike state 0.
                tv.text = "已喜欢"
                tv.backgroundDrawable = mContext.getDrawable(R.drawable.bg_like_gray12)
            }
            2 -> {//以配对
                tv.setTextColor(mContext.resources.getColor(R.color.color_66000000))
                tv.backgroundDrawable = mContext.getDrawable(R.drawable.bg_like_gray12)
                tv.text = "互相喜欢"
            }
        }
        // Both ids go to the adapter's item-child click listener, so the host tells a button tap
        // from a row tap by view id.
        helper.addOnClickListener(R.id.tv_status)
        helper.addOnClickListener(R.id.rl_item)
    }

    fun addAll(dataCollection: List<DataCollection>) {
        data.addAll(dataCollection)
        notifyDataSetChanged()
    }

    /**
     * The position must be a valid index into data, or the list access throws before anything is
     * refreshed.
     */
    fun removeLike(position: Int) {
        data[position].isState = 0
        notifyDataSetChanged()
    }

    fun addLike(position: Int) {
        data[position].isState = 1
        notifyDataSetChanged()
    }
}
