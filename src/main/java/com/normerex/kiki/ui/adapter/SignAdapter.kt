/*
 * Lists text labels and lets one of them be highlighted. select stores a position and rebinds
 * every row, so only the row at that adapter position shows as selected.
 */
package com.normerex.kiki.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R

class SignAdapter(signs: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sign, signs) {
    /**
     * -1 means nothing is selected yet; while it holds, convert leaves each label's selected state
     * as it is.
     */
    private var defaultItem: Int = -1
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_item_sign, item)
        if (defaultItem != -1) {
            val textView = helper!!.getView<TextView>(R.id.tv_item_sign)
            textView.isSelected = helper != null && defaultItem == helper.adapterPosition

        }
        // Taps on the label are reported through the base adapter's child click listener.
        helper?.addOnClickListener(R.id.tv_item_sign)
    }

    fun select(position: Int) {
        this.defaultItem = position
        notifyDataSetChanged()
    }

}
