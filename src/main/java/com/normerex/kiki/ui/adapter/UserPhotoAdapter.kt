/*
 * Binds user photos as square thumbnails, three to a row. The side is (screen width minus 90dp) /
 * 3; for example, a 1080 px screen at density 3 gives (1080 − 270) / 3 = 270 px. Fresco loads the
 * image from a fixed host joined with the item's url.
 */
package com.normerex.kiki.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.normerex.kiki.R
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.utils.DensityUtil

class UserPhotoAdapter(list: MutableList<UserPhotoEntity>) : BaseQuickAdapter<UserPhotoEntity, BaseViewHolder>(R.layout.item_user_photo_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: UserPhotoEntity?) {
        val draweeView = helper?.getView<SimpleDraweeView>(R.id.draweeView)
        val layoutParams = draweeView?.layoutParams
        layoutParams?.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(90f)) / 3
        layoutParams?.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(90f)) / 3
        draweeView?.setImageURI("http://common-upload.example/" + item?.url)
        // Both the drag handle and the root layout report taps as child clicks, so the host can
        // tell them apart by id.
        helper?.addOnClickListener(R.id.dragView)
        helper?.addOnClickListener(R.id.ll_root)
    }
}
