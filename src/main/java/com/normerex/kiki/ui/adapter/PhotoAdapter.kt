/*
 * Binds each photo entity into a square cell whose side is a third of the screen width minus 30dp.
 * The image is loaded from a fixed host path followed by the entity's url. The image view is
 * registered as a clickable child, so taps reach the adapter's child-click listener.
 */
package com.normerex.kiki.ui.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.normerex.kiki.R
import com.normerex.kiki.bean.UserPhotoEntity
import com.normerex.kiki.utils.DensityUtil

class PhotoAdapter(list: List<UserPhotoEntity>) : BaseQuickAdapter<UserPhotoEntity, BaseViewHolder>(R.layout.item_photo, list) {
    override fun convert(helper: BaseViewHolder?, item: UserPhotoEntity?) {
        val imageView = helper?.getView<SimpleDraweeView>(R.id.sdv_image)

        val layoutParams = imageView?.layoutParams
        layoutParams?.width = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(30f)) / 3
        layoutParams?.height = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(30f)) / 3

        // A null item gives the literal text null in the path, because item?.url inside the string
        // template becomes "null".
        imageView?.setImageURI("http://photo-storage.example/${item?.url}")
        helper?.addOnClickListener(R.id.sdv_image)
    }
}
