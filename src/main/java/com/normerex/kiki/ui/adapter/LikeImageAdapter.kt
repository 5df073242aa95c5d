/*
 * Binds portrait thumbnails for PraiseAppointment entries, loading each with Glide from a fixed
 * base URL joined with the item's portrait path, and caps appended entries at seven.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.PraiseAppointment

class LikeImageAdapter(praiseAppointments: MutableList<PraiseAppointment>) : BaseQuickAdapter<PraiseAppointment, BaseViewHolder>(R.layout.item_like_image, praiseAppointments) {
    override fun convert(helper: BaseViewHolder?, item: PraiseAppointment?) {
        val iv = helper?.getView<ImageView>(R.id.icon)
        Glide.with(mContext).load("http://media-upload.example/" + item?.portrait).into(iv!!)
    }

    // Adds items only until the list holds 7 entries
    fun addAll(list: List<PraiseAppointment>) {
        // Empty input or a full list skips the refresh; e.g. with 5 held and 4 given, two are
        // added and two are dropped.
        if (list.isNotEmpty() && this.data.size < 7) {
            list.forEach {
                if (this.data.size < 7) {
                    this.data.add(it)
                }
            }
            notifyDataSetChanged()
        }
    }
}
