/*
 * Lists AllHelloEntity greeting texts in item_hi_msg rows. BaseQuickAdapter creates the holders
 * and calls convert once for each bound item.
 */
package com.normerex.kiki.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.AllHelloEntity;

import java.util.List;

public class AllHiAdapter extends BaseQuickAdapter<AllHelloEntity, BaseViewHolder> {

    public AllHiAdapter(List<AllHelloEntity> data) {
        super(R.layout.item_hi_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllHelloEntity item) {
        TextView textView = helper.getView(R.id.tv_msg);
        textView.setText(item.getContent());
        // Sends taps on the text to the adapter's item-child click listener rather than to the row
        // click.
        helper.addOnClickListener(R.id.tv_msg);
    }
}
