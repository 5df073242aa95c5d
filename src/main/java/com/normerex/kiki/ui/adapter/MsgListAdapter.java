/*
 * Binds conversation rows: avatar, nickname, last message, time, an unread badge and, when a
 * stored walk_state preference allows it, a read/unread mark on messages the current user sent.
 * Each row sits in a swipe layout that reveals a delete area. The adapter tracks the one open row
 * in currentSwipe, so opening a row closes the one opened before it; callers can read or reset
 * that row through the getter and setter. Taps on the delete area and the row body go to the base
 * adapter's child-click listener.
 */
package com.normerex.kiki.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.MsgItemBean;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.UserDataUtils;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgItemBean, BaseViewHolder> {

    /**
     * The row whose swipe layout is currently open, or null when every row is closed.
     */
    private SwipeLayout currentSwipe = null;

    public MsgListAdapter(@Nullable List<MsgItemBean> data) {
        super(R.layout.item_msg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgItemBean item) {
        SimpleDraweeView portrait = helper.getView(R.id.sdv_portrait);
        SwipeLayout sl_layout = helper.getView(R.id.sl_layout);

        if (NimUtil.isSecretary(item.yunxinChatId)) {
            // Secretary chats show a bundled icon; the res scheme URI carries the mipmap id as its
            // path, so no server file is loaded.
            portrait.setImageURI(new Uri.Builder().scheme("res").path(
                    String.valueOf(R.mipmap.icon_help)).build());
        } else {
            // 头像
            portrait.setImageURI(UserDataUtils.getBaseFileUrl() + item.portrait);
        }

        // 昵称
        helper.setText(R.id.tv_nickname, item.nickName);
        // 消息
        helper.setText(R.id.tv_msg, item.subTitle);
        // 时间
        helper.setText(R.id.tv_time, item.timeStr);
        // The badge is hidden both when the count is empty and when it is the string "0"; any
        // other string is shown unchanged.
        if (TextUtils.isEmpty(item.unreadCount) || item.unreadCount.equals("0")) {
            helper.setGone(R.id.tv_msg_count, false);
        } else {
            helper.setGone(R.id.tv_msg_count, true);
            helper.setText(R.id.tv_msg_count, item.unreadCount);
        }

        CheckBox cb_sign = helper.getView(R.id.cb_sign);
        int walk_state = (int) SharedPreferenceUtil.get(mContext, "walk_state", 0);
        // The mark appears only when walk_state is 1, the sender equals the logged-in user's chat
        // id, and msgType is neither 5 nor 6; otherwise it is hidden.
        if (walk_state == 1 && !TextUtils.isEmpty(item.fromAccount) && item.fromAccount.equals(UserDataUtils.getUserBean().yunxinChatId) && item.msgType != 5 && item.msgType != 6) {
            helper.setGone(R.id.cb_sign, true);
            if (item.isRead) {
                cb_sign.setChecked(true);
                cb_sign.setText("已读");
            } else {
                cb_sign.setChecked(false);
                cb_sign.setText("未读");
            }
        } else {
            helper.setGone(R.id.cb_sign, false);
        }

        // 删除
        helper.addOnClickListener(R.id.rl_delete);
        helper.addOnClickListener(R.id.rl_layout);

        sl_layout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Closes the previously open row before recording this one, so at most one row
                // stays open.
                if (currentSwipe != null && currentSwipe != layout) {
                    currentSwipe.close();
                }
                currentSwipe = layout;
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Clears the field only if the closing row is the tracked one, so a different row
                // closing does not lose track of the open row.
                if (currentSwipe == layout) {
                    currentSwipe = null;
                }
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

    }

    public SwipeLayout getCurrentSwipe() {
        return currentSwipe;
    }

    public void setCurrentSwipe(SwipeLayout currentSwipe) {
        this.currentSwipe = currentSwipe;
    }

}
