/*
 * Binds message entries to item_inform_msg rows, showing the message text, a formatted creation
 * time and a portrait from the base file URL. The entry's modeType decides which parts of the row
 * are shown.
 */
package com.normerex.kiki.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.QueryPushMsgByTypeBean;
import com.normerex.kiki.utils.DateUtil;
import com.normerex.kiki.utils.UserDataUtils;

import java.util.List;

public class InformMsgAdapter extends BaseQuickAdapter<QueryPushMsgByTypeBean.DataCollectionBean, BaseViewHolder> {

    public InformMsgAdapter(@Nullable List<QueryPushMsgByTypeBean.DataCollectionBean> data) {
        super(R.layout.item_inform_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryPushMsgByTypeBean.DataCollectionBean item) {
        helper.setText(R.id.tv_content, item.msgContent);
        SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.sdv_portrait);
        if (!TextUtils.isEmpty(item.portrait)) {
            draweeView.setImageURI(UserDataUtils.getBaseFileUrl() + item.portrait);
        }

        // With this BaseViewHolder, setGone(true) keeps the view visible and setGone(false) hides
        // it. So the see button shows only for modeType 2 or 4, and the portrait is hidden only
        // for modeType 1.
        if (item.modeType == 2 || item.modeType == 4) {
            helper.setGone(R.id.tv_see, true);
        } else {
            helper.setGone(R.id.tv_see, false);
        }

        if (item.modeType == 1) {
            helper.setGone(R.id.sdv_portrait, false);
        } else {
            helper.setGone(R.id.sdv_portrait, true);
        }

        helper.setText(R.id.tv_time, DateUtil.friendly_time(DateUtil.dateToTimestamp(item.createTime)));
        // Both views report taps through the item-child click listener, and the host tells them
        // apart by view id.
        helper.addOnClickListener(R.id.sdv_portrait);
        helper.addOnClickListener(R.id.tv_see);
    }

}
