/*
 * Binds each gift into a square cell whose side is one third of the screen width, with its name
 * and count. Glide loads the small image from a fixed upload host joined with the gift's smallUrl.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.Gift
import com.normerex.kiki.utils.DensityUtil

class SheGiftAdapter(gifts: List<Gift>) : BaseQuickAdapter<Gift, BaseViewHolder>(R.layout.item_she_gift, gifts) {


    override fun convert(helper: BaseViewHolder?, item: Gift?) {
        val view = helper!!.getView<ImageView>(R.id.iv_gift_image)
        val linearLayout = helper.getView<LinearLayout>(R.id.ll_she_gift)
        val layoutParams = linearLayout.layoutParams
        // For example, a screen 1080 px wide gives 360 by 360 px cells.
        layoutParams?.width = DensityUtil.getScreenWidth() / 3
        layoutParams?.height = DensityUtil.getScreenWidth() / 3
        val tv_gift_name = helper.getView<TextView>(R.id.tv_gift_name)
        tv_gift_name?.text = item?.name
        val tv_gift_sum = helper.getView<TextView>(R.id.tv_gift_sum)
        tv_gift_sum?.text = item?.giftNum.toString()
        Glide.with(mContext).load("http://common-upload.example/" + item?.smallUrl).into(view)

    }
}
