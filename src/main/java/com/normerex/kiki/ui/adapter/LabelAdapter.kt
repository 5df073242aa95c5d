/*
 * Shows tag labels with one selected flag shared by the whole adapter. While the flag is set, each
 * label gets the selected state and white text; otherwise it gets dark text. Callers change the
 * list in place through remove, add and replace methods, and each one refreshes every row.
 */
package com.normerex.kiki.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R

class LabelAdapter(list: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_label, list) {
    private var isSelect = false
    override fun convert(helper: BaseViewHolder?, item: String?) {
        val tvLabel = helper?.getView<TextView>(R.id.tv_label)
        tvLabel?.isSelected = isSelect
        tvLabel?.text = item
        if (isSelect) {
            tvLabel?.setTextColor(mContext.resources.getColor(R.color.color_FFFFFF))
        } else {
            tvLabel?.setTextColor(mContext.resources.getColor(R.color.color_CC000000))
        }
        helper?.addOnClickListener(R.id.tv_label)
    }

    /**
     * Only stores the flag. Rows show the change once a rebind happens, for example through one of
     * the mutators below.
     */
    fun select(b: Boolean) {
        isSelect = b
    }

    /**
     * position must be a valid index into data, because removeAt throws on anything else.
     */
    fun removeLabel(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    fun addLabel(label: String) {
        data.add(label)
        notifyDataSetChanged()
    }

    /**
     * Clears the list before adding, so the adapter ends up holding exactly the given labels in
     * their given order.
     */
    fun addAll(labels: ArrayList<String>) {
        data.clear()
        data.addAll(labels)
        notifyDataSetChanged()
    }
}
