package com.normerex.kiki.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerex.kiki.R;
import com.normerex.kiki.base.KiKiBaseMvpActivity;
import com.normerex.kiki.bean.PushMsgBean;
import com.normerex.kiki.bean.QueryPushMsgByTypeBean;
import com.normerex.kiki.mvp.contract.InformMsgContract;
import com.normerex.kiki.mvp.presenter.InformMsgPresenter;
import com.normerex.kiki.request.QueryPushMsgByTypeRequest;
import com.normerex.kiki.utils.DateUtil;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class InformListActivity extends KiKiBaseMvpActivity<InformMsgContract.View, InformMsgContract.Presenter>
        implements InformMsgContract.View, View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    private RelativeLayout rl_layout_hdgc;
    private RelativeLayout rl_layout_wdhd;
    private RelativeLayout rl_layout_lwlq;
    private RelativeLayout rl_layout_xtxs;

    private TextView tv_msg_count_hdgc;
    private TextView tv_msg_count_wdhd;
    private TextView tv_msg_count_lwlq;
    private TextView tv_msg_count_xtxs;

    private TextView tv_msg_hdgc;
    private TextView tv_msg_wdhd;
    private TextView tv_msg_lwlq;
    private TextView tv_msg_xtxs;

    private TextView tv_time_hdgc;
    private TextView tv_time_wdhd;
    private TextView tv_time_lwlq;
    private TextView tv_time_xtxs;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_inform_list;
    }

    @Override
    public void initView() {
        super.initView();

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        rl_layout_hdgc = findViewById(R.id.rl_layout_hdgc);
        rl_layout_wdhd = findViewById(R.id.rl_layout_wdhd);
        rl_layout_lwlq = findViewById(R.id.rl_layout_lwlq);
        rl_layout_xtxs = findViewById(R.id.rl_layout_xtxs);

        tv_msg_count_hdgc = findViewById(R.id.tv_msg_count_hdgc);
        tv_msg_count_wdhd = findViewById(R.id.tv_msg_count_wdhd);
        tv_msg_count_lwlq = findViewById(R.id.tv_msg_count_lwlq);
        tv_msg_count_xtxs = findViewById(R.id.tv_msg_count_xtxs);

        tv_msg_hdgc = findViewById(R.id.tv_msg_hdgc);
        tv_msg_wdhd = findViewById(R.id.tv_msg_wdhd);
        tv_msg_lwlq = findViewById(R.id.tv_msg_lwlq);
        tv_msg_xtxs = findViewById(R.id.tv_msg_xtxs);

        tv_time_hdgc = findViewById(R.id.tv_time_hdgc);
        tv_time_wdhd = findViewById(R.id.tv_time_wdhd);
        tv_time_lwlq = findViewById(R.id.tv_time_lwlq);
        tv_time_xtxs = findViewById(R.id.tv_time_xtxs);

        tv_title.setText("通知");

        iv_back.setOnClickListener(this);
        rl_layout_hdgc.setOnClickListener(this);
        rl_layout_wdhd.setOnClickListener(this);
        rl_layout_lwlq.setOnClickListener(this);
        rl_layout_xtxs.setOnClickListener(this);
    }

    @Override
    public void start() {
        queryPushMsgByType(1);
        queryPushMsgByType(2);
        queryPushMsgByType(3);
        queryPushMsgByType(4);

        refreshRedDot();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_layout_hdgc:
                //活动跟踪
                SharedPreferenceUtil.put(getMContext(), "hdgc_count", 0);
                refreshRedDot();
                skipInformMsgActivity(2);
                break;
            case R.id.rl_layout_wdhd:
                //我的互动
                SharedPreferenceUtil.put(getMContext(), "wdhd_count", 0);
                refreshRedDot();
                skipInformMsgActivity(4);
                break;
            case R.id.rl_layout_lwlq:
                //礼物领取
                SharedPreferenceUtil.put(getMContext(), "lwlq_count", 0);
                refreshRedDot();
                skipInformMsgActivity(3);
                break;
            case R.id.rl_layout_xtxs:
                //系统消息
                SharedPreferenceUtil.put(getMContext(), "xtxx_count", 0);
                refreshRedDot();
                skipInformMsgActivity(1);
                break;
        }
    }

    private void skipInformMsgActivity(int informType) {
        Intent intent = new Intent(getMContext(), InformMsgActivity.class);
        intent.putExtra("informType", informType);
        startActivity(intent);
    }

    private void refreshRedDot() {
        int countHdgc = (int) SharedPreferenceUtil.get(getMContext(), "hdgc_count", 0);
        int countWdhd = (int) SharedPreferenceUtil.get(getMContext(), "wdhd_count", 0);
        int countLwlq = (int) SharedPreferenceUtil.get(getMContext(), "lwlq_count", 0);
        int countXtxx = (int) SharedPreferenceUtil.get(getMContext(), "xtxx_count", 0);

        if (countHdgc > 0) {
            tv_msg_count_hdgc.setText(countHdgc + "");
            tv_msg_count_hdgc.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count_hdgc.setText(countHdgc + "");
            tv_msg_count_hdgc.setVisibility(View.GONE);
        }

        if (countWdhd > 0) {
            tv_msg_count_wdhd.setText(countWdhd + "");
            tv_msg_count_wdhd.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count_wdhd.setText(countWdhd + "");
            tv_msg_count_wdhd.setVisibility(View.GONE);
        }

        if (countLwlq > 0) {
            tv_msg_count_lwlq.setText(countLwlq + "");
            tv_msg_count_lwlq.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count_lwlq.setText(countLwlq + "");
            tv_msg_count_lwlq.setVisibility(View.GONE);
        }

        if (countXtxx > 0) {
            tv_msg_count_xtxs.setText(countXtxx + "");
            tv_msg_count_xtxs.setVisibility(View.VISIBLE);
        } else {
            tv_msg_count_xtxs.setText(countXtxx + "");
            tv_msg_count_xtxs.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    protected InformMsgContract.Presenter getCreatePresenter() {
        return new InformMsgPresenter();
    }

    private void queryPushMsgByType(int modeType) {
        //(1系统消息，2活动跟踪，3礼物领取，4我的互动)
        QueryPushMsgByTypeRequest request = new QueryPushMsgByTypeRequest(UserDataUtils.getUserBean().userId,
                modeType, 1, 1);
        getMPresenter().queryPushMsgByType(request);
    }

    @Override
    public void queryPushMsgByTypeSuccess(@NotNull QueryPushMsgByTypeBean bean) {
        if (bean.dataCollection != null && bean.dataCollection.size() > 0) {
            QueryPushMsgByTypeBean.DataCollectionBean dataCollectionBean = bean.dataCollection.get(0);
            String msgContent = dataCollectionBean.msgContent;
            String createTime = DateUtil.friendly_time(DateUtil.dateToTimestamp(dataCollectionBean.createTime));
            //消息类型(1系统消息，2活动跟踪，3礼物领取，4我的互动)
            int modeType = dataCollectionBean.modeType;
            switch (modeType) {
                case 1:
                    tv_msg_xtxs.setText(msgContent);
                    tv_time_xtxs.setText(createTime);
                    break;
                case 2:
                    tv_msg_hdgc.setText(msgContent);
                    tv_time_hdgc.setText(createTime);
                    break;
                case 3:
                    tv_msg_lwlq.setText(msgContent);
                    tv_time_lwlq.setText(createTime);
                    break;
                case 4:
                    tv_msg_wdhd.setText(msgContent);
                    tv_time_wdhd.setText(createTime);
                    break;
            }
        }
    }

    @Override
    public void queryPushMsgByTypeFailed(@NotNull String err) {
        ToastUtil.showShortMessage(getMContext(), err);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushEvent(PushMsgBean pushMsgBean) {
        if (pushMsgBean != null) {
            refreshRedDot();

            //刷新最新的信息
            int type = pushMsgBean.type;
            switch (type) {
                case 2:
                case 7:
                    queryPushMsgByType(1);
                    break;
                case 3:
                case 4:
                    queryPushMsgByType(3);
                    break;
                case 9:
                case 11:
                    queryPushMsgByType(4);
                    break;
                case 10:
                case 12:
                    queryPushMsgByType(2);
                    break;
            }
        }
    }
}
