package com.normerex.kiki.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.R;
import com.normerex.kiki.app.AppManager;
import com.normerex.kiki.base.KiKiBaseMvpActivity;
import com.normerex.kiki.bean.GetAccountInfoBean;
import com.normerex.kiki.bean.QueryGratuityConfigBean;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.constants.ZhuGeConstants;
import com.normerex.kiki.mvp.contract.GiftContract;
import com.normerex.kiki.mvp.presenter.GiftPresenter;
import com.normerex.kiki.request.GetAccountRequest;
import com.normerex.kiki.request.RewardgiftsRequest;
import com.normerex.kiki.ui.activity.me.MeBagActivity;
import com.normerex.kiki.ui.adapter.GiftAdapter;
import com.normerex.kiki.utils.ClickUtils;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.view.LoadingDialog;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public class GiftActivity extends KiKiBaseMvpActivity<GiftContract.View, GiftContract.Presenter>
        implements GiftContract.View, View.OnClickListener, NimUtil.SendSuccessListener {

    private RecyclerView rv_gift;
    private GiftAdapter adapter;

    private ImageView iv_back;

    private TextView tv_title;
    private TextView tv_send;
    private TextView tv_amount;
    private LinearLayout ll_diamond;

    private int allDiamond;

    private YunXinUserInfo chatInfo;
    private String toUserId;
    private String chatYunxinId;

    private  QueryGratuityConfigBean queryGratuityConfigBean;

    private JSONObject giftJson;

    private List<QueryGratuityConfigBean> list = new ArrayList<>();

    private LoadingDialog progressDialog;

    @Override
    public void queryGratuityConfigSuccess(@NotNull ArrayList<QueryGratuityConfigBean> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @NotNull
    @Override
    protected GiftContract.Presenter getCreatePresenter() {
        return new GiftPresenter();
    }

    @Override
    public void initView() {
        super.initView();

        String userInfo = getIntent().getStringExtra("userInfo");
        chatInfo = JSON.parseObject(userInfo, YunXinUserInfo.class);
        chatYunxinId = chatInfo.getYunxinChatId();
        toUserId = chatInfo.getUserId();

        rv_gift = findViewById(R.id.rv_gift);
        iv_back = findViewById(R.id.iv_back);

        tv_title = findViewById(R.id.tv_title);
        tv_send = findViewById(R.id.tv_send);
        tv_amount = findViewById(R.id.tv_amount);
        ll_diamond = findViewById(R.id.ll_diamond);

        list = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(getMContext(), 2);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv_gift.setLayoutManager(manager);

        adapter = new GiftAdapter(getMContext(), list);
        adapter.setOnItemClickListener(listener);
        rv_gift.setAdapter(adapter);

        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        ll_diamond.setOnClickListener(this);
    }

    @Override
    public void start() {
        tv_title.setText("送礼物打招呼");

        //获取礼物配置
        getMPresenter().queryGratuityConfig();

        //获取用户的余额
        getAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.tv_send:
                if (ClickUtils.isFastDoubleClick(3000)) {
                    return;
                }
                rewardgifts();
                break;
            case R.id.ll_diamond:
                skipRechargeAty();
                break;
        }
    }

    private void getAccountInfo() {
        GetAccountRequest request = new GetAccountRequest(UserDataUtils.getUserBean().userId);
        getMPresenter().getAccountInfo(request);
    }

    @Override
    public void getAccountInfoSuccess(@NotNull GetAccountInfoBean bean) {
        allDiamond = (int) Math.floor(bean.payBalance / 10);
        tv_amount.setText("" + allDiamond);
    }

    private void rewardgifts() {

        if (adapter.nowLocation >= list.size()) {
            return;
        }
        queryGratuityConfigBean = list.get(adapter.nowLocation);

        int consume = Math.round(queryGratuityConfigBean.money / 10f);
        if (allDiamond < consume) {
            //余额不足，请先充值
            chongzhiHintDialog();
            return;
        }

        RewardgiftsRequest request = new RewardgiftsRequest(UserDataUtils.getUserBean().userId, toUserId, queryGratuityConfigBean.url, queryGratuityConfigBean.giftConfigId, 1, queryGratuityConfigBean.money);
        getMPresenter().rewardgifts(request);

        showLoading();

        //埋点：点击送礼物
        org.json.JSONObject giftGive = new org.json.JSONObject();
        try {
            giftGive.put("收礼人userId", toUserId);
            giftGive.put("礼物ID", queryGratuityConfigBean.giftConfigId);
            giftGive.put("礼物名称", queryGratuityConfigBean.name);
            giftGive.put("礼物价格", queryGratuityConfigBean.money);
            ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getGIFT_GIVE_CLICK(), giftGive);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rewardgiftsSuccess(@NotNull JSONObject data) {
        String businessId = data.getString("businessId");
        giftJson = new JSONObject();
        giftJson.put("title", queryGratuityConfigBean.name);
        giftJson.put("imgUrl", queryGratuityConfigBean.url);
        giftJson.put("businessId", businessId);
        giftJson.put("content", "礼物");
        giftJson.put("yunxinChatId", chatYunxinId);

        NimUtil.sendGiftMessage(getMContext(), giftJson.toJSONString(), chatYunxinId, this);

        getAccountInfo();

        //埋点送礼物成功
        org.json.JSONObject giftSuccess = new org.json.JSONObject();
        try {
            giftSuccess.put("收礼人userId", toUserId);
            giftSuccess.put("礼物ID", queryGratuityConfigBean.giftConfigId);
            giftSuccess.put("礼物名称", queryGratuityConfigBean.name);
            giftSuccess.put("礼物价格", queryGratuityConfigBean.money);
            ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getGIFT_GIVE_SUCCESS(), giftSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rewardgiftsFailed(@NotNull String err) {
        hideLoading();

        ToastUtil.showShortMessage(getMContext(), err);
        getAccountInfo();

        //埋点送礼物失败
        org.json.JSONObject giftFailed = new org.json.JSONObject();
        try {
            giftFailed.put("收礼人userId", toUserId);
            giftFailed.put("礼物ID", queryGratuityConfigBean.giftConfigId);
            giftFailed.put("礼物名称", queryGratuityConfigBean.name);
            giftFailed.put("礼物价格", queryGratuityConfigBean.money);
            giftFailed.put("失败原因", err);
            ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getGIFT_GIVE_FAILED(), giftFailed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // listener
    private GiftAdapter.OnItemClickListener listener = new GiftAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            adapter.justLocation = adapter.nowLocation;
            adapter.nowLocation = position;
            adapter.notifyItemChanged(adapter.justLocation);
            adapter.notifyItemChanged(adapter.nowLocation);
        }
    };

    //回调
    @Override
    public void onSendSuccess(IMMessage message) {
        hideLoading();

        message.setStatus(MsgStatusEnum.success);
        String chatInfo = JSON.toJSONString(this.chatInfo);
        SharedPreferenceUtil.put(getMContext(), chatYunxinId, chatInfo);

        EventBus.getDefault().post(message);

        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onSendStart(IMMessage message) {
        message.setStatus(MsgStatusEnum.sending);
    }

    @Override
    public void onSendFiail(IMMessage message, int errCode) {
        hideLoading();

        message.setStatus(MsgStatusEnum.fail);
    }


    /**
     * 余额不足，请先充值
     */
    private void chongzhiHintDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_chongzhi_hint)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                        holder.setText(R.id.tv_title, "余额不足");
                        holder.setText(R.id.tv_content, "您的钻石不足，请先充值！");

                        holder.setOnClickListener(R.id.tv_close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                skipRechargeAty();
                            }
                        });
                    }
                })
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void skipRechargeAty() {
        next(MeBagActivity.class);

        //埋点点击充值按钮
        org.json.JSONObject clickPayObj = new org.json.JSONObject();
        try {
            clickPayObj.put("来源页面", "送礼物页面");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getCHICK_PAY(), clickPayObj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getAccountInfo();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        if (progressDialog != null) {
            progressDialog.showLoading();
        } else {
            progressDialog = new LoadingDialog(this);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (progressDialog != null) {
            progressDialog.dismissloading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        hideLoading();

        super.onDestroy();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_gift;
    }
}
