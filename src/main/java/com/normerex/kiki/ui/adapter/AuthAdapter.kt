/*
 * Binds each AuthEntity to an item_auth row. The title goes into the description text, and the
 * icon path is appended to a fixed file-host base before Glide loads it into the row's image.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.AuthEntity

/**
 * The list passed in becomes the adapter's backing data, and convert runs once for every row that
 * is bound.
 */
class AuthAdapter(list: ArrayList<AuthEntity>) : BaseQuickAdapter<AuthEntity, BaseViewHolder>(R.layout.item_auth, list) {
    override fun convert(helper: BaseViewHolder?, item: AuthEntity?) {
        helper?.setText(R.id.tv_desc, item?.title)
        val view = helper?.getView<ImageView>(R.id.iv_auth)

        Glide.with(mContext)
            .load("http://files.example/" + item?.iconUrl)
            .into(view!!)

    }
}
