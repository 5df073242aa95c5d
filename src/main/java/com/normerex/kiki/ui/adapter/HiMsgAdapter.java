/*
 * Uses the same row layout and binding as AllHiAdapter, but for OneKeyHiEntity messages: convert
 * puts each item's content into tv_msg.
 */
package com.normerex.kiki.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.OneKeyHiEntity;

import java.util.List;

public class HiMsgAdapter extends BaseQuickAdapter<OneKeyHiEntity, BaseViewHolder> {

    public HiMsgAdapter(@Nullable List<OneKeyHiEntity> data) {
        super(R.layout.item_hi_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OneKeyHiEntity item) {
        TextView textView = helper.getView(R.id.tv_msg);
        textView.setText(item.getContent());
        // Tapping the text fires the adapter's item-child click callback, which lets the host pick
        // the tapped message by its position.
        helper.addOnClickListener(R.id.tv_msg);
    }

}
