/*
 * Feeds a banner carousel with VIP equity entries. Each page inflates item_vip_banner, shows the
 * entry's title and content, and loads its icon with Glide from a fixed host joined to iconUrl.
 * addAll swaps the whole list.
 */
package com.normerex.kiki.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.normerex.kiki.R
import com.normerex.kiki.bean.VipEquityConfigEntity
import com.youth.banner.adapter.BannerAdapter

class VipBannerAdapter(private var mContext: Context,data:ArrayList<VipEquityConfigEntity>) : BannerAdapter<VipEquityConfigEntity, VipBannerAdapter.Item>(data) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Item {
        return Item(LayoutInflater.from(mContext).inflate(R.layout.item_vip_banner,parent,false))
    }

    override fun onBindView(holder: Item?, data: VipEquityConfigEntity?, position: Int, size: Int) {
        holder?.privilegeTitle?.text = data?.title
        holder?.privilegeDesc?.text = data?.content
        data?.run {
            // Runs only for a non-null entry; the !! throws if the holder or its image view is
            // null.
            Glide.with(mContext).load("http://images.example/"+data.iconUrl).into(holder?.privilegeImage!!)
        }
    }
    /**
     * Clearing mDatas first makes this a replacement, so an empty list empties the banner;
     * notifyDataSetChanged then rebinds every page.
     */
    fun addAll(list:ArrayList<VipEquityConfigEntity>){
        mDatas.clear()
        mDatas.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Looks up the three views once per inflated page so each bind reuses them.
     */
    class Item(itemView:View) : RecyclerView.ViewHolder(itemView) {
        var privilegeTitle: TextView? = itemView.findViewById<TextView>(R.id.tv_vip_privilege)
        var privilegeDesc: TextView? = itemView.findViewById<TextView>(R.id.tv_vip_privilege_desc)
        var privilegeImage: ImageView? = itemView.findViewById<ImageView>(R.id.iv_vip_banner_image)
    }

}
