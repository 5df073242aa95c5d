/*
 * Supplies the pages of a guide banner. Every page shows the same mipmap image, so the Int items
 * only decide how many pages there are.
 */
package com.normerex.kiki.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R

class GuideAdapter(images: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_guide_banner_item, images) {

    override fun convert(helper: BaseViewHolder?, item: Int?) {
        helper?.setImageResource(R.id.iv_auth, R.mipmap.icon_guide_image)
    }
}
