/*
 * Binds each DataCollection into a row showing an avatar loaded with Glide, the nickname, the
 * creation time and an age-and-location line. The whole row container is registered for child
 * clicks. addAll appends a further page of data to the list the adapter already shows.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.DataCollection

class ReadMeAdapter(list: List<DataCollection>) :
        BaseQuickAdapter<DataCollection, BaseViewHolder>(R.layout.item_read_me_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: DataCollection?) {
        val iv_avatar = helper?.getView<ImageView>(R.id.iv_avatar)
        Glide.with(mContext).load("http://photo-storage.example/" + item?.portrait).into(iv_avatar!!)
        helper!!.getView<TextView>(R.id.tv_nickname).text = item?.nickName
        helper.getView<TextView>(R.id.tv_date).text = item?.createTime

        val location = helper.getView<TextView>(R.id.tv_location)
        // age and address fill the user_age_and_location format string as its first and second
        // arguments.
        location.text = mContext.getString(R.string.user_age_and_location, item?.age, item?.address)

        helper.addOnClickListener(R.id.rl_item)
    }

    /**
     * 添加更多数据
     */
    fun addAll(dataCollection: List<DataCollection>) {
        // data is the adapter's own list; adding to it and then calling notifyDataSetChanged
        // redraws every row, not only the new ones.
        data.addAll(dataCollection)
        notifyDataSetChanged()
    }

}
