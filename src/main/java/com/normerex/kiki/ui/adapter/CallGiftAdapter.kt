/*
 * Lists the gift events of a call, laying out each row as either a sent gift or a received gift.
 * The choice is made per row by comparing the item's name with the current user's nickname from
 * UserDataUtils. On a match, the sender block is filled from the user's own profile and the item's
 * gift. Otherwise the receiver block is filled entirely from the item.
 */
package com.normerex.kiki.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.utils.UserDataUtils

class CallGiftAdapter(list: List<GiftVideoEntity>) : BaseQuickAdapter<GiftVideoEntity, BaseViewHolder>(R.layout.item_call_gift, list) {
    override fun convert(helper: BaseViewHolder?, item: GiftVideoEntity?) {
        // Example: if the user's nickname equals the item's name, the row uses the send layout. A
        // different name falls to the receive branch.
        if (item?.name == UserDataUtils.getUserBean().nickName) {
            val ivHead = helper?.getView<ImageView>(R.id.send_icon)
            val ivGift = helper?.getView<ImageView>(R.id.send_gift_image)

            Glide.with(mContext)
                .load("http://files.example/" + UserDataUtils.getUserBean().portrait)
                .into(ivHead!!)

            Glide.with(mContext)
                .load("http://files.example/" + item?.imgUrl)
                .into(ivGift!!)

            helper?.setText(R.id.send_name, UserDataUtils.getUserBean().nickName)

            helper?.setText(R.id.send_gift_name, item?.giftName)

            // setGone(id, true) shows a view and false hides it. Each branch sets both blocks so
            // that a recycled row never keeps the previous row's visibility.
            helper?.setGone(R.id.gift_send, true)
            helper?.setGone(R.id.gift_receive, false)
        } else {
            val ivHead = helper?.getView<ImageView>(R.id.receive_icon)
            val ivGift = helper?.getView<ImageView>(R.id.receive_gift_image)
            // In this branch the avatar comes from the item's portrait, not from the current user.
            Glide.with(mContext)
                .load("http://files.example/" + item?.portrait)
                .into(ivHead!!)

            Glide.with(mContext)
                .load("http://files.example/" + item?.imgUrl)
                .into(ivGift!!)

            helper?.setText(R.id.receive_name, item?.name)

            helper?.setText(R.id.receive_gift_name, item?.giftName)

            helper?.setGone(R.id.gift_receive, true)
            helper?.setGone(R.id.gift_send, false)
        }
    }
}
