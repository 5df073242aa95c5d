/*
 * Shows a selectable list of users with avatar, nickname, VIP and online marks, signature and an
 * age/occupation line, and counts how many are selected. Selection lives in each item's isChecked
 * flag, while count keeps the running total. setChecked and setAllChecked update both and redraw
 * the list, and convert shows the flag as the selected state of v_checked. Row taps are reported
 * through the base adapter's child-click listener.
 */
package com.normerex.kiki.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.OneKeyHiUserListEntity;

import java.util.ArrayList;
import java.util.List;

public class OneKeyHiListAdapter extends BaseQuickAdapter<OneKeyHiUserListEntity, BaseViewHolder> {

    /**
     * Number of checked items; it matches the flags only while every change goes through
     * setChecked or setAllChecked.
     */
    private int count = 0;

    public OneKeyHiListAdapter(List<OneKeyHiUserListEntity> data) {
        super(R.layout.item_one_key_hi_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OneKeyHiUserListEntity item) {
        // 头像
        SimpleDraweeView sdvAvatar = helper.getView(R.id.sdv_icon);
        sdvAvatar.setImageURI("http://media-store.example/" + item.portrait);

        // Names longer than six characters are cut to six plus an ellipsis, so an eight-character
        // name shows its first six characters followed by "...".
        if (item.nickName.length() > 6) {
            // 昵称
            helper.setText(R.id.tv_nickname, item.nickName.substring(0, 6) + "...");
        } else {
            // 昵称
            helper.setText(R.id.tv_nickname, item.nickName);
        }


        // 是否vip
        if (item.vip == 1) {
            helper.setGone(R.id.iv_vip, true);
        } else {
            helper.setGone(R.id.iv_vip, false);
        }

        // 是否在线
        if (TextUtils.isEmpty(item.onLineDesc)) {
            helper.setGone(R.id.iv_online_flag, false);
            helper.setGone(R.id.tv_online, false);
        } else {
            helper.setGone(R.id.iv_online_flag, true);
            helper.setGone(R.id.tv_online, true);
            helper.setText(R.id.tv_online, item.onLineDesc);
        }

        // 个性签名
        if (TextUtils.isEmpty(item.sign)) {
            helper.setText(R.id.tv_sign, mContext.getString(R.string.not_sign));
        } else {
            helper.setText(R.id.tv_sign, item.sign);
        }

        ArrayList<String> list = new ArrayList<>();
        if (item.age > 0) {
            list.add(item.age + "岁");
        }
        if (!TextUtils.isEmpty(item.occupation)) {
            list.add(item.occupation);
        }
        // Joins the parts with " | ": age 25 plus an occupation gives "25岁 | " followed by the
        // occupation, a single part appears alone, and no parts gives an empty line.
        StringBuffer sb = new StringBuffer();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    sb.append(list.get(i));
                } else {
                    sb.append(list.get(i));
                    sb.append(" | ");
                }
            }
        }
        helper.setText(R.id.tv_info, sb.toString());

        // 选中状态
        if (item.isChecked) {
            helper.getView(R.id.v_checked).setSelected(true);
        } else {
            helper.getView(R.id.v_checked).setSelected(false);
        }

        // 选中
        helper.addOnClickListener(R.id.rl_layout);
    }

    /**
     * Flips the item at position and moves count by one in the same direction; position must be a
     * valid index into getData().
     */
    public void setChecked(int position) {
        OneKeyHiUserListEntity item = this.getData().get(position);

        if (item.isChecked) {
            item.isChecked = false;
            count--;
        } else {
            item.isChecked = true;
            count++;
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return count;
    }

    /**
     * 全选或者反选
     *
     * @param isChecked
     */
    public void setAllChecked(boolean isChecked) {
        List<OneKeyHiUserListEntity> data = this.getData();
        for (OneKeyHiUserListEntity item : data) {
            if (isChecked) {
                item.isChecked = true;
                // The count is set outright to the list size, or to zero below, rather than
                // changed step by step, so it is correct whatever was checked before.
                count = data.size();
            } else {
                item.isChecked = false;
                count = 0;
            }
        }
        notifyDataSetChanged();
    }
}
