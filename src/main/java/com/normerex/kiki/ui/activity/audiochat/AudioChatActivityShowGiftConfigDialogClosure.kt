/*
 * Fills the gift dialog: gifts go in a four-column grid, the account balance is shown, and the
 * give and pay buttons close the dialog before acting. The local giftPosition is shared by the
 * closures: an item click moves the highlight and updates it, and the give button passes
 * list[giftPosition] to the activity's sendOutGift.
 */
package com.normerex.kiki.ui.activity.audiochat

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.normerex.kiki.R
import com.normerex.kiki.bean.QueryGratuityConfigBean
import com.normerex.kiki.ui.activity.me.MeBagActivity
import com.normerex.kiki.ui.adapter.GiftListAdapter
import com.othershe.nicedialog.BaseNiceDialog
import com.othershe.nicedialog.ViewConvertListener
import com.othershe.nicedialog.ViewHolder
import java.math.BigDecimal

class AudioChatActivityShowGiftConfigDialogClosure internal constructor(private val activity: AudioChatActivity, private val list: List<QueryGratuityConfigBean>) : ViewConvertListener() {
    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        // The index starts at 1, so the second gift is highlighted and sent if the user taps
        // nothing.
        var giftPosition = 1
        //礼物列表
        var rv: RecyclerView? = null
        if (holder != null) {
            rv = holder.getView(R.id.rv_gift_list)
        }
        val context = activity as Context
        if (rv != null) {
            rv.layoutManager = GridLayoutManager(context, 4)
        }
        var adapter = GiftListAdapter(context, list)
        if (rv != null) {
            rv.adapter = adapter
        }
        adapter.setSelected(giftPosition)
        //账户余额
        var money: BigDecimal?
        val balance = activity.accountEntity?.payBalance
        if (balance != null) {
            // The shown balance is payBalance divided by ten, so 255 becomes 25.5. Dividing by ten
            // always terminates, so divide needs no rounding mode here.
            money = BigDecimal(balance).divide(BigDecimal(10))
        } else {
            // A missing account or balance throws here, before the balance text and any click
            // handler are set.
            throw NullPointerException()
        }
        //设置账户余额
        holder?.setText(R.id.tv_account_sum, money.toString())
        adapter.setOnItemClickListener(object : GiftListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                adapter.setSelected(position)
                giftPosition = position
            }
        })
        holder?.setOnClickListener(R.id.btn_give) {
            dialog?.dismiss()
            activity.sendOutGift(list[giftPosition])
        }
        holder?.setOnClickListener(R.id.tv_pay) {
            dialog?.dismiss()
            activity.next(MeBagActivity::class.java)
        }
    }
}
