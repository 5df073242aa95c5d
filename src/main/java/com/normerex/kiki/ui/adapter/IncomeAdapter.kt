/*
 * Lists income records, showing each record's time, a label for its type code and a signed amount
 * derived from diamondsNum. addAll appends later pages of records.
 */
package com.normerex.kiki.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.normerex.kiki.R
import com.normerex.kiki.bean.DataCollectionEntity

class IncomeAdapter(list: ArrayList<DataCollectionEntity>) : BaseQuickAdapter<DataCollectionEntity, BaseViewHolder>(R.layout.item_income_layout, list) {
    override fun convert(helper: BaseViewHolder?, item: DataCollectionEntity?) {
        val tvType = helper?.getView<TextView>(R.id.tv_income_type)
        val tvMoney = helper?.getView<TextView>(R.id.tv_income_money)
        helper?.getView<TextView>(R.id.tv_income_time)?.let { it.text = item?.createTime }
        // Every row starts with a plus sign and diamondsNum divided by ten. Only type 3 rewrites
        // this text with a minus sign.
        tvMoney?.text = "+" + item?.diamondsNum!! / 10
        // Codes 1 to 7 each set a fixed label; any other code sets no label text.
        when (item?.type) {
            1 -> tvType?.text = "私密聊天"
            2 -> tvType?.text = "礼物打赏"
            3 -> {
                tvType?.text = "钻石提现"

                tvMoney?.text = "-" + item?.diamondsNum!! / 10
            }
            4 -> tvType?.text = "相册解锁"
            5 -> tvType?.text = "下级人充值"
            6 -> tvType?.text = "下级认证"
            7 -> tvType?.text = "视频收益"
        }

        // The whole row container is registered as a child click target for the item-child click
        // listener.
        helper?.addOnClickListener(R.id.rl_item)
    }

    /**
     * Appends rather than replaces, so earlier records stay, and the full notifyDataSetChanged
     * rebinds every row.
     */
    fun addAll(dataCollection: List<DataCollectionEntity>) {
        data.addAll(dataCollection)
        notifyDataSetChanged()
    }

}
