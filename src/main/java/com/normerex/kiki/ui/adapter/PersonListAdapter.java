/*
 * Binds a list of nearby users in one of two layouts chosen for the whole list: a square card with
 * a large portrait, optional festival frame and pulsing video icon, or a compact row with avatar,
 * frame, info line and signature. isSwitch decides the view type of every position, and
 * switchLayout changes it and redraws. onCreateViewHolder then inflates the matching layout and
 * convert fills that layout's ids. Clicks on the portrait area and the video icon go to an
 * optional OnPersonItemClickListener, which has separate callbacks for card and list mode.
 */
package com.normerex.kiki.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.QueryNearByVoNewBean;
import com.normerex.kiki.utils.DensityUtil;
import com.normerex.kiki.utils.PermissionUtils;
import com.normerex.kiki.utils.UserDataUtils;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 主页列表Adapter
 */
public class PersonListAdapter extends BaseQuickAdapter<QueryNearByVoNewBean.DataCollectionBean, BaseViewHolder> {

    /**
     * View type ids returned by getItemViewType; they also pick the layout in onCreateViewHolder
     * and the branch in convert.
     */
    private final int LAYOUT_CARD_TYPE = 0;
    private final int LAYOUT_LIST_TYPE = 1;
    
    public static final String TAG = "****" + PersonListAdapter.class.getSimpleName();
    /**
     * True selects the card layout, false the list layout; it applies to all positions at once.
     */
    private boolean isSwitch = true; //是否切换布局
    private OnPersonItemClickListener mListener;

    /**
     * The context is stored in the base class's mContext, which onCreateViewHolder uses to inflate
     * and convert uses for permission checks and strings.
     */
    public PersonListAdapter(Context context, @Nullable List<QueryNearByVoNewBean.DataCollectionBean> data) {
        super(data);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode flag, never on the position or the item.
        if (isSwitch) {
            return LAYOUT_CARD_TYPE;
        } else {
            return LAYOUT_LIST_TYPE;
        }
    }

    /**
     * notifyDataSetChanged rebinds every position, and because the view type has changed, each row
     * gets a holder inflated from the other layout.
     */
    public void switchLayout(boolean mode) {
        isSwitch = mode;
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the layout keeps its own root params
        // and the RecyclerView attaches the view itself.
        if (viewType == LAYOUT_CARD_TYPE) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_person_info, parent, false));
        }
        else if (viewType == LAYOUT_LIST_TYPE) {
            return new BaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_person_info, parent, false));
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryNearByVoNewBean.DataCollectionBean item) {
        // Branches on the holder's own type rather than isSwitch, so each holder is filled with
        // the ids of the layout it was inflated from.
        switch (helper.getItemViewType()) {
            case LAYOUT_CARD_TYPE:
                SimpleDraweeView sdvImg = helper.getView(R.id.sdv_portrait);
                ViewGroup.LayoutParams sdvImgParams = sdvImg.getLayoutParams();
                // The portrait is made square, screen width minus dip2px(32) on each side; for
                // example, if dip2px(32) returns 96 on a 1080 px wide screen, it becomes 984 × 984
                // px.
                sdvImgParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(32);
                sdvImgParams.height = DensityUtil.getScreenWidth() - DensityUtil.dip2px(32);
                // 头像
                sdvImg.setImageURI(UserDataUtils.getBaseFileUrl() + item.portrait);
                // A null userFestival hides the frame; otherwise the frame gets the portrait's
                // exact size, so it lies over the portrait, and it loads the url1 image.
                if (item.userFestival == null) {
                    helper.setGone(R.id.sdv_card_frame, false);
                } else {
                    helper.setGone(R.id.sdv_card_frame, true);
                    SimpleDraweeView sdvCardFrame = helper.getView(R.id.sdv_card_frame);
                    ViewGroup.LayoutParams cardFrameParams = sdvCardFrame.getLayoutParams();
                    cardFrameParams.width = DensityUtil.getScreenWidth() - DensityUtil.dip2px(32);
                    cardFrameParams.height = DensityUtil.getScreenWidth() - DensityUtil.dip2px(32);
                    sdvCardFrame.setImageURI("http://media-store.example/" + item.userFestival.url1);
                }

                if (item.nickName.length() > 6) {
                    // 昵称
                    helper.setText(R.id.tv_nickname, item.nickName.substring(0, 6) + "...");
                } else {
                    // 昵称
                    helper.setText(R.id.tv_nickname, item.nickName);
                }

                // 距离 年龄 职业
                StringBuffer sb = new StringBuffer();
                // distance is parsed as a number of kilometres and shown only when location
                // permission is granted and GPS is on; the location icon follows the same rule.
                if (!TextUtils.isEmpty(item.distance)) {
                    double distance = Double.parseDouble(item.distance);
                    if (!PermissionUtils.lacksPermissions(mContext, Permission.Group.LOCATION) && PermissionUtils.isOpenGps()) {
                        // Above 1 the original string is shown with km; up to 1 it becomes whole
                        // metres by truncation, so "2.5" gives "2.5km | " and "0.3456" gives "345m
                        // | ".
                        if (distance > 1) {
                            sb.append(item.distance + "km");
                            sb.append(" | ");
                        } else {
                            sb.append((int) (distance * 1000) + "m");
                            sb.append(" | ");
                        }
                        helper.setGone(R.id.iv_location, true);
                    } else {
                        helper.setGone(R.id.iv_location, false);
                    }
                } else {
                    helper.setGone(R.id.iv_location, false);
                }
                // Age gets the 岁 suffix, plus a separator only when an occupation follows, so age
                // 23 with an occupation reads "23岁 | " before the occupation text.
                if (!TextUtils.isEmpty(item.age)) {
                    sb.append(item.age);
                    if (!TextUtils.isEmpty(item.occupation)) {
                        sb.append("岁 | ");
                    } else {
                        sb.append("岁");
                    }
                }
                if (!TextUtils.isEmpty(item.occupation)) {
                    sb.append(item.occupation);
                }

                // 在线时长
                if (item.onLineDesc == null) {
                    helper.setGone(R.id.ll_online, false);
                } else {
                    helper.setGone(R.id.ll_online, true);
                    helper.setText(R.id.tv_online, item.onLineDesc);
                }

                // 是否在线
                if ("在线".equals(item.onLineDesc)) {
                    helper.setGone(R.id.v_online, true);
                } else {
                    helper.setGone(R.id.v_online, false);
                }

                // vip
                if (item.superVip != 1 && item.vip != 1) {
                    helper.setGone(R.id.iv_vip, false);
                } else {
                    helper.setGone(R.id.iv_vip, true);
                    // 超级vip
                    if (item.superVip == 1) {
                        helper.setImageResource(R.id.iv_vip, R.mipmap.icon_up_svip);
                    } else {
                        helper.setImageResource(R.id.iv_vip, R.mipmap.icon_up_vip);
                    }
                }

                // 年龄 职业
                helper.setText(R.id.tv_info, sb.toString());
                // 是否实名认证
                if (item.authentication == 1 || item.anchorAuthen == 3) {
                    helper.setGone(R.id.iv_authen, true);
                    if (item.anchorAuthen == 3) {
                        helper.setImageResource(R.id.iv_authen, R.mipmap.icon_host_flag);
                    } else {
                        helper.setImageResource(R.id.iv_authen, R.mipmap.icon_auth);
                    }
                } else {
                    helper.setGone(R.id.iv_authen, false);
                }

                // 点击图片
                helper.getView(R.id.rl_layout).setOnClickListener(v -> {
                    if (mListener != null) {
                        // Passes the portrait view rather than the clicked container, so the
                        // listener receives the image view.
                        mListener.onCardIconClick(sdvImg, item);
                    }
                });

                // 点击视频
                helper.setGone(R.id.iv_video, true);
                helper.setGone(R.id.iv_video1, true);

                // 动画效果
                setAnim(helper.getView(R.id.iv_video1));
                helper.getView(R.id.iv_video).setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onCardVideoClick(v, item);
                    }
                });
                break;
            case LAYOUT_LIST_TYPE:
                SimpleDraweeView img = helper.getView(R.id.civ_list_icon);
                // 头像
                img.setImageURI("http://media-store.example/" + item.portrait);
                SimpleDraweeView frame_list = helper.getView(R.id.sdv_list_frame);
                if (item.userFestival == null) {
                    helper.setGone(R.id.sdv_list_frame, false);
                } else {
                    helper.setGone(R.id.sdv_list_frame, true);
                    frame_list.setImageURI("http://media-store.example/" + item.userFestival.url2);
                }
                if (item.nickName.length() > 6) {
                    // 昵称
                    helper.setText(R.id.tv_list_nickname, item.nickName.substring(0, 6) + "...");
                } else {
                    // 昵称
                    helper.setText(R.id.tv_list_nickname, item.nickName);
                }

                // vip
                if (item.superVip == 1) {
                    helper.setGone(R.id.iv_list_vip, true);
                    helper.setImageResource(R.id.iv_list_vip, R.mipmap.icon_up_svip);
                } else if (item.vip == 1) {
                    helper.setGone(R.id.iv_list_vip, true);
                    helper.setImageResource(R.id.iv_list_vip, R.mipmap.icon_up_vip);
                } else {
                    helper.setGone(R.id.iv_list_vip, false);
                }

                // 年龄职业距离
                StringBuffer info = new StringBuffer();
                // The info line is visible by default and hidden only when age and occupation are
                // both empty; age 23 with an occupation gives "23岁 | " and the occupation, age
                // alone gives "23岁".
                helper.setGone(R.id.tv_list_info, true);
                if (!TextUtils.isEmpty(item.age) && !TextUtils.isEmpty(item.occupation)) { // 都不为空
                    info.append(item.age);
                    info.append("岁 | ");
                    info.append(item.occupation);
                } else if (!TextUtils.isEmpty(item.age)) {
                    info.append(item.age + "岁");
                } else if (!TextUtils.isEmpty(item.occupation)) {
                    info.append(item.occupation);
                } else {
                    helper.setGone(R.id.tv_list_info, false);
                }
                helper.setText(R.id.tv_list_info, info.toString());

                // 个性签名
                if (TextUtils.isEmpty(item.sign)) {
                    helper.setText(R.id.tv_list_sign, mContext.getString(R.string.not_sign));
                } else {
                    helper.setText(R.id.tv_list_sign, item.sign);
                }

                // Same rule as the card: anchorAuthen 3 gives the host flag, otherwise
                // authentication 1 gives the list auth icon.
                if (item.authentication == 1 || item.anchorAuthen == 3) {
                    if (item.anchorAuthen == 3) {
                        // 主播
                        helper.setGone(R.id.iv_list_auth, true);
                        helper.setImageResource(R.id.iv_list_auth, R.mipmap.icon_host_flag);
                    } else {
                        // 普通用户
                        helper.setGone(R.id.iv_list_auth, true);
                        helper.setImageResource(R.id.iv_list_auth, R.mipmap.icon_list_auth);
                    }
                } else {
                    helper.setGone(R.id.iv_list_auth, false);
                }

                // 是否在线
                if (item.onLineDesc == null) {
                    helper.setGone(R.id.tv_list_online, false);
                    helper.setGone(R.id.v_list_online, false);
                } else {
                    helper.setGone(R.id.tv_list_online, true);
                    helper.setText(R.id.tv_list_online, item.onLineDesc);
                }
                if ("在线".equals(item.onLineDesc)) {
                    helper.setGone(R.id.v_list_online, true);
                } else {
                    helper.setGone(R.id.v_list_online, false);
                }

                // 点击视频
                helper.setGone(R.id.civ_list_video, true);

                // 点击图片
                helper.getView(R.id.rl_list_root).setOnClickListener(v -> {
                    if (mListener != null) {
                        // Passes the row root, which is the same view as the clicked v here.
                        mListener.onListIconClick(helper.getView(R.id.rl_list_root), item);
                    }
                });

                // 点击视频
                helper.getView(R.id.civ_list_video).setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onListVideoClick(v, item);
                    }
                });
                break;
        }

    }


    /**
     * 点击事件
     */
    public interface OnPersonItemClickListener {
        /**
         * 列表点击头像
         * @param view
         * @param dataCollectionBean
         */
        void onListIconClick(View view, QueryNearByVoNewBean.DataCollectionBean dataCollectionBean);

        /**
         * 列表点击视频
         * @param view
         * @param dataCollectionBean
         */
        void onListVideoClick(View view, QueryNearByVoNewBean.DataCollectionBean dataCollectionBean);

        /**
         * 卡片点击头像
         * @param view
         * @param dataCollectionBean
         */
        void onCardIconClick(View view, QueryNearByVoNewBean.DataCollectionBean dataCollectionBean);

        /**
         * 卡片点击视频
         * @param view
         * @param dataCollectionBean
         */
        void onCardVideoClick(View view, QueryNearByVoNewBean.DataCollectionBean dataCollectionBean);
    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setOnPersonItemClickListener(OnPersonItemClickListener listener) {
        if (listener != null) {
            this.mListener = listener;
        }
    }

    /**
     * 视频呼吸动画效果
     */
    private void setAnim(View view) {
        // 动画集合
        AnimationSet set = new AnimationSet(true);
        // 缩放动画
        ScaleAnimation scale = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 透明度动画
        AlphaAnimation alpha = new AlphaAnimation(0.9f, 0);
        // 把动画添加到集合中
        scale.setDuration(2000);
        // A repeat count of -1 is Animation.INFINITE, and both parts repeat; each 2-second pulse
        // grows the icon to 1.4 times around its centre while it fades from 0.9 to fully
        // transparent, then starts again.
        scale.setRepeatCount(-1);
        alpha.setRepeatCount(-1);
        // Setting the duration on the set pushes 2000 ms to every child, including the alpha
        // animation, which has no duration of its own.
        set.setDuration(2000);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        // Called on every bind, startAnimation replaces any animation already running on a
        // recycled view.
        view.startAnimation(set);
    }
}
