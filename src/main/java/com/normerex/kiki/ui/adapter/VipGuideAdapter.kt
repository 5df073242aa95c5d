/*
 * Supplies a two-page pager of membership cards, one for VIP and one for SVIP, built from the
 * current user's stored data. Each page is inflated fresh in instantiateItem, added to the
 * container and returned as its own key. isViewFromObject therefore matches a page by the view
 * itself, and destroyItem removes that same view. User data is read through
 * UserDataUtils.getUserBean() each time a page is built, so a page shows the state at the moment
 * it was created.
 */
package com.normerex.kiki.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.normerex.kiki.R
import com.normerex.kiki.utils.UserDataUtils

class VipGuideAdapter(private var mContext: Context) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with no parent, then attached to the container explicitly before returning.
        val carView = View.inflate(mContext,R.layout.layout_vip_type,null)
        val cardImage = carView.findViewById<SimpleDraweeView>(R.id.sdv_card)
        val title = carView.findViewById<TextView>(R.id.tv_vip_type)
        val desc = carView.findViewById<TextView>(R.id.tv_vip_privilege_count)
        val overDate = carView.findViewById<TextView>(R.id.tv_vip_over_date)
        val status = carView.findViewById<TextView>(R.id.tv_vip_current_status)
        // Both pages show the user's portrait in iv_equity_icon.
        Glide.with(mContext).load("http://images.example/"+UserDataUtils.getUserBean().portrait).into(carView.findViewById<ImageView>(R.id.iv_equity_icon))
        // even pages show the VIP card, odd pages the SVIP card
        if (position % 2 == 0) {
            title.text = mContext.getString(R.string.vip_privilege)
            cardImage.setActualImageResource(R.mipmap.icon_vip_card_bg)
            desc.text = mContext.getString(R.string.vip_privilege_count)
            // Only a vip value of exactly 1 shows the active status and the end date; any other
            // value hides the date row.
            if (UserDataUtils.getUserBean().vip == 1) {
                status.text = mContext.getString(R.string.vip_status)
                overDate.visibility = View.VISIBLE
                overDate.text = "会员至: " + UserDataUtils.getUserBean().vipEndTime
            } else {
                status.text = mContext.getString(R.string.vip_not)
                overDate.visibility = View.GONE
            }
        } else {
            title.text = mContext.getString(R.string.svip_privilege)
            cardImage.setActualImageResource(R.mipmap.icon_svip_card_bg)
            desc.text = mContext.getString(R.string.svip_privilege_count)
            if (UserDataUtils.getUserBean().superVip == 1) {
                status.text = mContext.getString(R.string.svip_status)
                overDate.visibility = View.VISIBLE
                overDate.text = "会员至: " + UserDataUtils.getUserBean().superVipEndTime
            } else {
                // Both cards use the same vip_not text when inactive.
                status.text = mContext.getString(R.string.vip_not)
                overDate.visibility = View.GONE
            }
        }
        container.addView(carView)
        return carView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // Fixed at two, so the only positions are 0 for VIP and 1 for SVIP.
        return 2
    }

}
