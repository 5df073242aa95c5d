/*
 * Binds sign-up rows with avatar, nickname, age with address, and time. Avatar taps reach the
 * owner as child clicks, and addAll appends and redraws the whole list.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.DataCollection

/**
 * 活动报名列表
 */
class ActiveSignAdapter(list: ArrayList<DataCollection>) :
    BaseQuickAdapter<DataCollection, BaseViewHolder>(R.layout.item_active_sign, list) {

    override fun convert(helper: BaseViewHolder, item: DataCollection) {
        Glide.with(mContext).load("http://upload.example/" + item.portrait).into(helper.getView<ImageView>(R.id.civ_icon))
        helper.setText(R.id.tv_name, item.nickName)
            .setText(R.id.tv_location, mContext.getString(R.string.user_age_and_location, item.age, item.address))
            .setText(R.id.tv_release_time, item.createTime)
            .addOnClickListener(R.id.civ_icon)
    }

    fun addAll(list: List<DataCollection>) {
        data.addAll(list)
        notifyDataSetChanged()
    }
}
