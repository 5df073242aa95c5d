/*
 * Runs one side of a one-to-one video call, as caller or callee, from ringing through connection
 * to hang-up. initData reads the call description from the intent and starts the ring; the caller
 * joins the RTC channel at once, while the callee joins only after onJoin's answer check succeeds.
 * The first decoded remote frame switches the screen to the connected layout and starts the call
 * clock and the heartbeat timer. Every hang-up path, whether local, remote, timeout or phone call,
 * goes through onRemoteUserLeft, which ends in finish(). The shared handler schedules the timeout,
 * heartbeat and gift-list runnables, and the chronometer's displayed text is the only source of
 * call duration.
 */
package com.normerex.kiki.ui.activity.videochat;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.module.IFaceBeautyModule;
import com.faceunity.nama.ui.BeautyControlView;
import com.faceunity.nama.utils.CameraUtils;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.base.KiKiVideoMvpActivity;
import com.normerex.kiki.bean.AnswerEntity;
import com.normerex.kiki.bean.DiamondConfigEntity;
import com.normerex.kiki.bean.GetAccountInfoBean;
import com.normerex.kiki.bean.HeartEntity;
import com.normerex.kiki.bean.QueryGratuityConfigBean;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.bean.UserVipEquityEntity;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.bean.VideoPriceConfigEntity;
import com.normerex.kiki.bean.YunXinUserInfo;
import com.normerex.kiki.constants.VipConstants;
import com.normerex.kiki.constants.ZhuGeConstants;
import com.normerex.kiki.event.FloatEvent;
import com.normerex.kiki.event.PayResultEvent;
import com.normerex.kiki.interfaces.GiftListener;
import com.normerex.kiki.interfaces.PayDiamondListener;
import com.normerex.kiki.io.agora.framework.PreprocessorFaceUnity;
import com.normerex.kiki.io.agora.framework.RtcVideoConsumer;
import com.normerex.kiki.listener.CallListener;
import com.normerex.kiki.listener.PhoneCallStateListener;
import com.normerex.kiki.mvp.contract.VideoChatContract;
import com.normerex.kiki.mvp.presenter.VideoChatPresenter;
import com.normerex.kiki.request.AnswerVerifyRequest;
import com.normerex.kiki.request.GetAccountRequest;
import com.normerex.kiki.request.HeartRequest;
import com.normerex.kiki.request.LeaveRequest;
import com.normerex.kiki.request.ReportRequest;
import com.normerex.kiki.request.RewardgiftsRequest;
import com.normerex.kiki.socket.MainSocket;
import com.normerex.kiki.socket.SocketEvent;
import com.normerex.kiki.ui.activity.me.MeBagActivity;
import com.normerex.kiki.ui.activity.me.VipInfoActivity;
import com.normerex.kiki.ui.adapter.CallGiftAdapter;
import com.normerex.kiki.ui.adapter.GiftVideoEntity;
import com.normerex.kiki.utils.AppUtils;
import com.normerex.kiki.utils.LogUtils;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.TimeUtils;
import com.normerex.kiki.utils.ToastUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.utils.ZhuGeUtils;
import com.normerex.kiki.view.CircleImageView;
import com.normerex.kiki.view.GiftDialog;
import com.normerex.kiki.view.PayDialog;
import com.normerex.kiki.view.ReportDialog;
import com.normerex.kiki.widget.CustomAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.umeng.analytics.AnalyticsConfig;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;
import com.yhao.floatwindow.MoveType;
import com.yhao.floatwindow.Screen;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.capture.video.camera.VideoCapture;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Besides driving the call UI, the activity takes presenter results through
 * VideoChatContract.View, accelerometer readings for beauty-filter orientation, and IM send
 * callbacks for gift messages it sends itself.
 */
public class VideoChatActivity extends KiKiVideoMvpActivity<VideoChatContract.View, VideoChatContract.Presenter> implements VideoChatContract.View, SensorEventListener, NimUtil.SendSuccessListener {
    /**
     * Remote renderer view; it stays null until setRemoteVideoView creates it, and it is moved
     * between remoteContainer and the floating window.
     */
    private SurfaceView remote;
    // 本地渲染视图
    private SurfaceView local;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_video_chat;
    }

    private BeautyControlView faceunityControl;

    // Customize the video capture resolution.
    private final static int CAPTURE_WIDTH = 1280;
    private final static int CAPTURE_HEIGHT = 720;
    private final static int CAPTURE_FRAME_RATE = 24;
    /**
     * Beauty renderer taken from the capture manager's preprocessor in initVideoModule; onStart,
     * finish and the sensor callback all assume it is already set.
     */
    private FURenderer mFURenderer;
    private CameraVideoManager mVideoManager;
    /**
     * Toggled between 1 and 0 by exchangeCamera and passed to the renderer so it can match the
     * active camera's orientation.
     */
    private int mCameraFace = 1;
    private RecyclerView recyclerView;
    private List<GiftVideoEntity> list = new ArrayList<>();
    private RelativeLayout rl_report, rl_left_title, rl_left_report, rl_disconnect, rl_mute, rl_connect, remoteVideoView, localVideoView, rl_gift;
    private CircleImageView civ_remote_icon;

    private Chronometer callTime;
    private LinearLayout ll_center_tips;
    private ImageView hostFlag;
    private FrameLayout remoteContainer;
    /**
     * Uid of the connected remote user, or -1 while no remote video has been shown; the -1 check
     * stops the remote view from being created twice.
     */
    private int mRemoteUid = -1;
    /**
     * Set only in finish(); onBackPressed ignores back presses until it is true, and onDestroy
     * skips stopping capture when finish already did.
     */
    private boolean mFinished = false;
    /**
     * Single main-thread handler that owns the timeout, heartbeat and gift-hiding runnables, so
     * removeCallbacks on it can cancel each one.
     */
    private Handler handler = new Handler();
    /**
     * Phone-state listener registered in initView and unregistered in onDestroy; answering a phone
     * call hangs up the video call.
     */
    private PhoneCallStateListener mListener = new PhoneCallStateListener();
    private ImageView iv_exchange,iv_reduce;
    private TextView tv_local_tip, tv_remote_name,tv_video_price;
    private QueryGratuityConfigBean giftEntity;
    private GetAccountInfoBean accountInfo;
    /**
     * Large and small layout parameters captured in initView from the local and remote containers'
     * initial layouts; onSwitchVideo swaps copies of them between the two containers.
     */
    private RelativeLayout.LayoutParams maxLp;
    private RelativeLayout.LayoutParams minLp;
    private VideoEntity videoEntity;
    /**
     * Looping ring player; it is non-null only between startRing and stopRing.
     */
    private MediaPlayer mRingPlayer;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @NotNull
    @Override
    protected VideoChatContract.Presenter createPresenter() {
        return new VideoChatPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        // Everything below reads videoEntity, so the "video" extra must hold JSON for a
        // VideoEntity or later calls fail on null. This method also relies on the views looked up
        // in initView already being set.
        videoEntity = JSONObject.parseObject(getIntent().getStringExtra("video"), VideoEntity.class);
        // Stores the current call's business id in preferences; removeRemoteView clears it to an
        // empty string when the call ends.
        SharedPreferenceUtil.put(this, "businessId", videoEntity.businessId);
        initVideoModule();
        startRing();
        // The callee only shows the answer and decline buttons here; the caller joins the channel
        // at once and sends the call request over the socket.
        if (!videoEntity.isCall) {
            // 被叫
            setCalledUI();
        } else {
            //主叫
            initRoom();
            setCallUI();
        }
        // The badge depends first on anchorAuthen, then on authentication; if neither value
        // matches, the badge is hidden.
        if (videoEntity.anchorAuthen == 3) {
            hostFlag.setImageResource(R.mipmap.icon_host_flag);
        } else {
            if (videoEntity.authentication == 1) {
                hostFlag.setImageResource(R.mipmap.icon_auth_guide);
            } else {
                hostFlag.setVisibility(View.GONE);
            }
        }
        // Only fetched here; the accelerometer listener itself is registered in onStart and
        // removed in onDestroy.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        initListener();
    }

    /**
     * Caller layout: only the hang-up button shows, and camera switching stays hidden until
     * setConnectUI reveals it on connection.
     */
    private void setCallUI() {
        rl_disconnect.setVisibility(View.VISIBLE);
        iv_exchange.setVisibility(View.GONE);
        tv_remote_name.setText(videoEntity.nickName);
        Glide.with(this).load("http://files.example/" + videoEntity.portrait).into(civ_remote_icon);
    }

    /**
     * Callee layout: both hang-up and answer buttons show, with the "being called" tip text.
     */
    private void setCalledUI() {
        tv_remote_name.setText(videoEntity.nickName);
        tv_local_tip.setText(getString(R.string.video_called));
        rl_disconnect.setVisibility(View.VISIBLE);
        rl_connect.setVisibility(View.VISIBLE);
        Glide.with(this).load("http://files.example/" + videoEntity.portrait).into(civ_remote_icon);
    }

    private void initListener() {
        iv_reduce.setOnClickListener(v -> onReduce());
        iv_exchange.setOnClickListener(v -> exchangeCamera());
        rl_disconnect.setOnClickListener(v -> onLeave());
        rl_connect.setOnClickListener(v -> onJoin());
        rl_gift.setOnClickListener(v -> sendGift());
        rl_left_report.setOnClickListener(v -> onReport());
        remoteVideoView.setOnClickListener(v -> onSwitchVideo());
        rl_mute.setOnClickListener(v -> onMute());
    }

    /**
     * Toggling the selected state first means the engine's mute flag always matches the button's
     * new visual state.
     */
    private void onMute() {
        rl_mute.setSelected(!rl_mute.isSelected());
        rtcEngine().muteLocalAudioStream(rl_mute.isSelected());
    }

    private void onReduce() {
        onMoveTaskBack();
    }

    private boolean ifLocalMax = true;

    /**
     * The small surface is set on top in Z-order so it draws over the full-size surface behind it.
     * New LayoutParams copies are made so the two containers never share one params instance. The
     * first call, from setRemoteVideoView, runs with ifLocalMax true, so on connection the remote
     * view goes large and the local preview goes small.
     */
    private void onSwitchVideo() {
        if (ifLocalMax) {
            remoteVideoView.setLayoutParams(new RelativeLayout.LayoutParams(maxLp));
            localVideoView.setLayoutParams(new RelativeLayout.LayoutParams(minLp));
            remote.setZOrderOnTop(false);
            local.setZOrderOnTop(true);
            localVideoView.bringToFront();
        } else {
            remoteVideoView.setLayoutParams(new RelativeLayout.LayoutParams(minLp));
            localVideoView.setLayoutParams(new RelativeLayout.LayoutParams(maxLp));
            local.setZOrderOnTop(false);
            remote.setZOrderOnTop(true);
            remoteVideoView.bringToFront();
        }
        ifLocalMax = !ifLocalMax;
        localVideoView.getParent().requestLayout();
        remoteVideoView.getParent().requestLayout();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed during the call, so the only ways out are hang-up, a remote leave or
        // minimizing.
        if (!mFinished) {
            return;
        }
        super.onBackPressed();
    }

    private boolean isMinimize;
    private FrameLayout floatView;
    private IFloatWindow floatWindow;

    private void onReport() {
        ZhuGeUtils.reportPage(this, "视频通话");
        // The dialog callback builds a report from the current user to the peer, with the chosen
        // reason and text, and logs the same data to analytics.
        ReportDialog reportDialog = new ReportDialog(this, (s, message) -> {
            ReportRequest reportRequest = new ReportRequest(UserDataUtils.getUserBean().userId, videoEntity.userId, s, message);
            getMPresenter().requestReport(reportRequest);

            ZhuGeUtils.report(this, videoEntity.userId, s, message);
        });
        reportDialog.show();
    }

    /**
     * Switches the physical camera, flips mCameraFace between 1 and 0, and tells the beauty
     * renderer the new face and its sensor orientation so the filter is applied in the right
     * direction.
     */
    private void exchangeCamera() {
        mVideoManager.switchCamera();
        mCameraFace = 1 - mCameraFace;
        mFURenderer.onCameraChanged(mCameraFace, CameraUtils.getCameraOrientation(mCameraFace));
        ZhuGeUtils.exchangeCamera(this);
    }

    /**
     * Opens the gift picker with the gift list and account info loaded so far; if the presenter
     * has not answered yet, the dialog gets the empty initial list or a null account.
     */
    private void sendGift() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("来源", "profile");
            ZhugeSDK.getInstance().track(this, ZhuGeConstants.INSTANCE.getGIFT_CLICK(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GiftDialog giftTailDialog = new GiftDialog(this, giftList, accountInfo, new GiftListener() {
            @Override
            public void onPay() {
                next(MeBagActivity.class);
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("来源页面", "视频通话送礼物页面");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ZhugeSDK.getInstance().track(VideoChatActivity.this, ZhuGeConstants.INSTANCE.getCHICK_PAY(), jsonObject);
            }

            @Override
            public void onGift(int currentItem) {
                // A negative index means no gift was chosen. Otherwise the chosen gift is stored
                // in giftEntity before the request is sent, because givingSuccess and givingFailed
                // read it afterwards, and its selection flag is cleared.
                if (currentItem < 0) {
                    ToastUtil.showShortMessage(VideoChatActivity.this, "请选择礼物");
                } else {
                    giftEntity = giftList.get(currentItem);
                    giftList.get(currentItem).isSelected = false;
                    // Sends a request for one gift from the current user to the peer, carrying the
                    // gift's image url, config id and price.
                    RewardgiftsRequest giftRequest = new RewardgiftsRequest(UserDataUtils.getUserBean().userId, videoEntity.userId, giftEntity.url, giftEntity.giftConfigId, 1, giftEntity.money);
                    getMPresenter().requestGiving(giftRequest);
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    try {
                        jsonObject.put("收礼人userId", videoEntity.userId);
                        jsonObject.put("礼物ID", giftEntity.giftConfigId);
                        jsonObject.put("礼物名称", giftEntity.name);
                        jsonObject.put("礼物价格", giftEntity.money);
                        ZhugeSDK.getInstance().track(VideoChatActivity.this, ZhuGeConstants.INSTANCE.getGIFT_GIVE_CLICK(), jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        giftTailDialog.show();
    }

    private void showPayDialog(List<DiamondConfigEntity> rechargeList) {
        PayDialog payDialog = new PayDialog(this, rechargeList, accountInfo, new PayDiamondListener() {
            @Override
            public void toPayPage(@NotNull DiamondConfigEntity info) {
                LogUtils.zhaoLog("ERROR",JSON.toJSONString(info));
            }
        });
        payDialog.show();

    }


    /**
     * Sends the task to the background and moves the remote SurfaceView out of remoteContainer
     * into a floating window. A view can have only one parent, so it is removed from the container
     * first. The window is built once under floatWindowTAG, sized to 21% of the screen's width and
     * height and placed at 79% of its width, and reused on later minimizes. Tapping it posts a
     * FloatEvent; onRestart moves the view back.
     */
    private void onMoveTaskBack() {
        isMinimize = true;
        moveTaskToBack(true);
        remoteContainer.removeAllViews();
        if (null == floatView) {
            floatView = new FrameLayout(getApplicationContext());
        }
        floatView.removeAllViews();
        floatView.addView(remote);
        floatWindow = FloatWindow.get(floatWindowTAG);
        if (floatWindow == null) {
            FloatWindow
                    .with(getApplicationContext())
                    .setTag(floatWindowTAG)
                    .setView(floatView)
                    .setMoveType(MoveType.slide, 0, 0)
                    .setWidth(Screen.width, 0.21f)
                    .setHeight(Screen.height, 0.21f)
                    .setX(Screen.width, 0.79f)
                    .setY(Screen.height)
                    .setMoveStyle(300, new AccelerateInterpolator())
                    .setFilter(false, VideoChatActivity.class)
                    .setDesktopShow(true)
                    .build();
            floatWindow = FloatWindow.get(floatWindowTAG);
        }
        floatWindow.show();
        floatView.setOnClickListener(v -> EventBus.getDefault().post(new FloatEvent()));
    }

    @Override
    public void initView() {
        super.initView();
        // FLAG_SECURE keeps the call window out of screenshots and screen recordings, and
        // KEEP_SCREEN_ON stops the screen from sleeping mid-call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 开启视频模块
        rtcEngine().enableVideo();
        rtcEngine().setChannelProfile(1);
        // Marks a video call as active in preferences; onDestroy sets the flag back to false.
        SharedPreferenceUtil.put(this,"video_status",true);
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        mListener.setCallListener(new CallListener() {
            @Override
            public void onCallOffHook() {
                onLeave();
            }

            @Override
            public void onCallRinging() {

            }

            @Override
            public void onCallIDLE() {

            }
        });
        // 监听电话状态，接起电话时挂断视频通话
        tm.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        rl_report = findViewById(R.id.rl_left_report);
        rl_left_title = findViewById(R.id.rl_left_title);
        rl_left_report = findViewById(R.id.rl_left_report);
        ll_center_tips = findViewById(R.id.ll_center_tips);
        rl_disconnect = findViewById(R.id.rl_disconnect);
        tv_video_price = findViewById(R.id.tv_video_price);
        rl_connect = findViewById(R.id.rl_connect);
        rl_mute = findViewById(R.id.rl_mute);
        rl_gift = findViewById(R.id.rl_gift);
        civ_remote_icon = findViewById(R.id.civ_remote_icon);
        iv_exchange = findViewById(R.id.iv_exchange);
        tv_local_tip = findViewById(R.id.tv_local_tip);
        tv_remote_name = findViewById(R.id.tv_remote_name);
        iv_reduce = findViewById(R.id.iv_reduce);
        local = findViewById(R.id.local);
        faceunityControl = findViewById(R.id.faceunityControl);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        giftAdapter = new CallGiftAdapter(list);
        recyclerView.setAdapter(giftAdapter);
        // At this point the list is empty, so this scroll has nothing to reach; later scrolls
        // happen in scrollToBottom and givingSuccess.
        recyclerView.scrollToPosition(giftAdapter.getItemCount() - 1);
        callTime = findViewById(R.id.tv_chat_date);
        hostFlag = findViewById(R.id.iv_host_flag);
        localVideoView = findViewById(R.id.local_video_view);
        remoteVideoView = findViewById(R.id.remote_video_view);
        remoteContainer = findViewById(R.id.remote_container);
        // Both are taken from the layout's initial sizes before any swap: the local container
        // starts large and the remote one small.
        maxLp = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
        minLp = (RelativeLayout.LayoutParams) remoteVideoView.getLayoutParams();

    }


    @Override
    public void start() {
        // Loads gift list, balance and IM gift observer for every call; the observer is
        // unregistered in onDestroy.
        getMPresenter().queryGiftList();
        getAccountInfo();
        addObserveMessageReceipt(true);

        // Price and free-time lookups run only for a caller with consumerType 1 or a callee with
        // consumerType 2; every other combination skips them.
        if (videoEntity.isCall && videoEntity.consumerType == 1) {
            //主叫
            queryVideoPrice();
            queryUserEquity();
        } else if (!videoEntity.isCall && videoEntity.consumerType == 2) {
            //被叫
            queryVideoPrice();
            queryUserEquity();
        }
    }

    /**
     * vipType is 2 for a super VIP, else 1 for a VIP, else 0, so super VIP wins when both flags
     * are set.
     */
    private void queryUserEquity() {
        UserBean userBean = UserDataUtils.getUserBean();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", UserDataUtils.getUserBean().userId);
        if (userBean.superVip == 1) {
            jsonObject.put("vipType", 2);
        } else {
            if (userBean.vip == 1) {
                jsonObject.put("vipType", 1);
            } else {
                jsonObject.put("vipType", 0);
            }

        }
        getMPresenter().queryUserEquity(jsonObject);
    }

    private void queryVideoPrice() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", videoEntity.userId);
        getMPresenter().queryVideoDiamondConfig(jsonObject);
    }

    private void getAccountInfo() {
        GetAccountRequest getAccountRequest = new GetAccountRequest(UserDataUtils.getUserBean().userId);
        getMPresenter().queryAccountDetail(getAccountRequest);
    }


    /**
     * Joins the channel, tells the peer over the socket, and schedules leaveRunnable after 56
     * seconds. startTime cancels it on connection; if it runs first with the clock at 0, the call
     * ends as unanswered.
     */
    private void initRoom() {
        joinChannel(videoEntity.businessId);
        MainSocket.videoCallRequest(UserDataUtils.getUserBean().userId, videoEntity.userId, videoEntity.businessId, videoEntity.consumerType);
        handler.postDelayed(leaveRunnable,56000);
    }

    /**
     * Sets up the capture manager once and wires the beauty module to its control panel. Capture
     * is set to 1280x720 at 24 fps and previews into the local view; capturing starts only in
     * onStart. A capture error stops capture without ending the call.
     */
    private void initVideoModule() {
        if (mVideoManager == null) {
            mVideoManager = videoManager();
        }
        mVideoManager.setCameraStateListener(new VideoCapture.VideoCaptureStateListener() {
            @Override
            public void onFirstCapturedFrame(int width, int height) {
            }

            @Override
            public void onCameraCaptureError(int error, String msg) {
                if (mVideoManager != null) mVideoManager.stopCapture();
            }
        });
        mFURenderer = ((PreprocessorFaceUnity) mVideoManager.getPreprocessor()).getFURenderer();
        // 初始化相芯美颜模块
        IFaceBeautyModule faceBeautyModule = mFURenderer.getFaceBeautyModule();
        faceunityControl.setFaceBeautyManager(faceBeautyModule);
        // 设置人脸识别回调
        mFURenderer.setOnTrackStatusChangedListener(new FURenderer.OnTrackStatusChangedListener() {
            @Override
            public void onTrackStatusChanged(int type, int status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        mVideoManager.setPictureSize(CAPTURE_WIDTH, CAPTURE_HEIGHT);
        mVideoManager.setFrameRate(CAPTURE_FRAME_RATE);
        mVideoManager.setFacing(0);
        mVideoManager.setLocalPreview(local);

    }


    /**
     * 加入频道
     */
    private void joinChannel(String businessId) {
        // A custom video source makes the engine send frames pushed by the capture pipeline
        // instead of opening the camera itself.
        rtcEngine().setVideoSource(new RtcVideoConsumer() {});
        rtcEngine().setParameters("{\"che.video.ref_rtp_extension\":false}");
        // 设置视频编码参数
        rtcEngine().setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_840x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        rtcEngine().setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
        // The user's id is used as the channel uid, so it must be a decimal string that fits an
        // int, or Integer.valueOf throws NumberFormatException.
        rtcEngine().joinChannel(null, businessId, null, Integer.valueOf(UserDataUtils.getUserBean().userId));
    }

    /**
     * A user with gender 0 who is neither VIP nor super VIP and has anchorAuthen other than 3 is
     * sent to the VIP page instead of answering. Everyone else sends an answer check, and
     * answerSuccess then joins the channel.
     */
    private void onJoin() {
        UserBean userBean = UserDataUtils.getUserBean();
        if (userBean.gender == 0 && userBean.vip != 1 && userBean.superVip != 1 && (userBean.anchorAuthen != 3)) {
            toVipPage(userBean.userId);
            return;
        }
        AnswerVerifyRequest answerVerifyRequest = new AnswerVerifyRequest(videoEntity.userId, UserDataUtils.getUserBean().userId, videoEntity.businessId, videoEntity.consumerType);
        getMPresenter().answerVerify(answerVerifyRequest);
        ZhuGeUtils.videoCalledJoin(this, videoEntity.userId);
    }

    private void toVipPage(String userId) {
        Intent intent = new Intent();
        intent.putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getVIP());
        intent.putExtra("toUserId", userId);
        next(VipInfoActivity.class, intent);
    }

    private void enableAudio() {
        rtcEngine().enableLocalAudio(false);
    }

    private String floatWindowTAG = "FLOAT_VIDEO";

    /**
     * Stops the clock first, so the seconds sent to the server and written to the chat record
     * agree. The callee fills the second id slot of the leave request and the caller the first;
     * the other slot is an empty string. The call then ends locally through onRemoteUserLeft.
     */
    private void onLeave() {
        callTime.stop();
        int seconds = getChronometerSeconds(callTime);
        LeaveRequest leaveRequest;
        if (!videoEntity.isCall) {
            leaveRequest = new LeaveRequest("", UserDataUtils.getUserBean().userId, seconds, videoEntity.consumerType,AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this),AnalyticsConfig.getChannel(this),videoEntity.businessId);
        } else {
            leaveRequest = new LeaveRequest(UserDataUtils.getUserBean().userId, "", seconds, videoEntity.consumerType,AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this),AnalyticsConfig.getChannel(this),videoEntity.businessId);
        }
        MainSocket.videoHangUpHandler(leaveRequest);
        sendLeaveMsg();
        onRemoteUserLeft();
    }

    /**
     * Interval in milliseconds between heartbeats after the first one, which startTime schedules
     * at 36 seconds.
     */
    private long heartTime = 30000;
    /**
     * Set only by leaveRunnable; sendLeaveMsg then records the call as unanswered instead of
     * cancelled.
     */
    private boolean notCall = false;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callHeart();
        }
    };
    /**
     * Hides the gift list; it is re-posted 5 seconds after each new gift, so the list stays
     * visible while gifts keep coming.
     */
    private Runnable giftRunnable = new Runnable() {
        @Override
        public void run() {
            recyclerView.setVisibility(View.GONE);
        }
    };

    private Runnable leaveRunnable = new Runnable() {
        @Override
        public void run() {
            int callSeconds = getChronometerSeconds(callTime);
            // A connected call has started the clock, so a reading of 0 means nobody answered in
            // time; otherwise the runnable does nothing.
            if (callSeconds == 0) {
                notCall = true;
                onLeave();
            }
        }
    };
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            // Handles only messages from the peer's chat account that carry a CustomAttachment of
            // type 5. Each one is turned into a gift row from its JSON "imgUrl" and "title"
            // fields, using the peer's name and portrait. Each such gift restarts the 5-second
            // hide timer.
            for (int i = imMessages.size() - 1; i >= 0; i--) {
                IMMessage imMessage = imMessages.get(i);
                if (imMessage.getFromAccount().equals(videoEntity.yunxinChatId)) {
                    CustomAttachment customAttachment = imMessage.getAttachment() instanceof CustomAttachment ? (CustomAttachment) imMessage.getAttachment() : null;
                    if (customAttachment != null && customAttachment.getType() == 5) {
                        JSONObject jsonObject = JSON.parseObject(customAttachment.getDataString());
                        GiftVideoEntity entity = new GiftVideoEntity();
                        entity.name = videoEntity.nickName;
                        entity.imgUrl = jsonObject.getString("imgUrl");
                        entity.portrait = videoEntity.portrait;
                        entity.giftName = jsonObject.getString("title");
                        entity.giftCount = 1;
                        giftAdapter.addData(entity);
                        scrollToBottom();
                        handler.removeCallbacks(giftRunnable);
                        recyclerView.setVisibility(View.VISIBLE);
                        handler.postDelayed(giftRunnable, 5000);
                    }
                }

            }
        }
    };

    /**
     * If the last server heartbeat has handUp equal to 1, the call is ended. Otherwise a heartbeat
     * with the current seconds is sent, with the caller's id first; the final argument is 1 when
     * this side is the caller and 2 when it is the callee. The next tick is rescheduled each time,
     * so the loop runs until a hang-up or until finish removes it.
     */
    private void callHeart() {
        if (heart != null && heart.getHandUp() == 1) {
            onLeave();
        } else if (videoEntity.isCall) {
            HeartRequest heartRequest = new HeartRequest(UserDataUtils.getUserBean().userId, videoEntity.userId, getChronometerSeconds(callTime), videoEntity.consumerType,AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this),AnalyticsConfig.getChannel(this),1);
            MainSocket.videoKeepHeart(heartRequest);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, heartTime);
        } else {
            HeartRequest heartRequest = new HeartRequest(videoEntity.userId, UserDataUtils.getUserBean().userId, getChronometerSeconds(callTime), videoEntity.consumerType,AppUtils.getAppName(this) + "_" + AppUtils.getVersionName(this),AnalyticsConfig.getChannel(this),2);
            MainSocket.videoKeepHeart(heartRequest);
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, heartTime);
        }
    }

    /**
     * Final teardown: clears the stored business id, stops heartbeats, destroys the floating
     * window if one was built, turns off video and finishes, which leaves the channel.
     */
    private void removeRemoteView() {
        SharedPreferenceUtil.get(VideoChatActivity.this, "video_status", false);
        SharedPreferenceUtil.put(this, "businessId", "");
        handler.removeCallbacks(runnable);
        if (floatWindow != null) {
            FloatWindow.destroy(floatWindowTAG);
        }
        isMinimize = false;
        rtcEngine().disableVideo();
        VideoChatActivity.this.finish();
    }


    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    /**
     * Switches to the in-call layout, showing report, clock, camera switch, gift and mute, and
     * starts timing.
     */
    private void setConnectUI(int uid) {
        ll_center_tips.setVisibility(View.GONE);
        rl_left_title.setVisibility(View.GONE);
        rl_left_report.setVisibility(View.VISIBLE);
        callTime.setVisibility(View.VISIBLE);
        rl_connect.setVisibility(View.GONE);
        rl_disconnect.setVisibility(View.VISIBLE);
        iv_exchange.setVisibility(View.VISIBLE);
        rl_gift.setVisibility(View.VISIBLE);
        rl_mute.setVisibility(View.VISIBLE);
        startTime();
    }

    /**
     * Called once on connection: stops the ring, cancels the no-answer timeout, resets the
     * chronometer to zero and starts it. The first heartbeat runs 36 seconds later.
     */
    private void startTime() {
        stopRing();
        handler.removeCallbacks(leaveRunnable);
        callTime.setBase(SystemClock.elapsedRealtime());
        callTime.setFormat("%s");
        callTime.start();
        handler.postDelayed(runnable, 36000);
        ZhuGeUtils.videoCallStart(this,videoEntity.userId,videoEntity.businessId,"");
        ZhuGeUtils.videoCalledStart(this,videoEntity.userId,videoEntity.businessId,"");

    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        // Only the first remote video state change with state 2 while no remote uid is set builds
        // the view; later events are ignored until onRemoteUserLeft resets mRemoteUid to -1. The
        // view work is posted to the UI thread because engine callbacks arrive on another thread.
        if (mRemoteUid == -1 && state == 2) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRemoteUid = uid;
                    setRemoteVideoView(uid);
                }
            });
            LogUtils.zhaoLog("ERROR", "onRemoteVideoStateChanged   " + uid);
        }
    }

    /**
     * Creates the remote renderer, binds it to the uid in hidden mode, which crops to fill, then
     * shows the connected UI and swaps the remote view into the large slot.
     */
    private void setRemoteVideoView(int uid) {
        // 初始化渲染视图
        remote = RtcEngine.CreateRendererView(this);
        rtcEngine().setupRemoteVideo(new VideoCanvas(remote, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        remoteContainer.addView(remote);
        setConnectUI(uid);
        onSwitchVideo();
        showToast("已接通");
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        switch (txQuality) {
            case 3:
                break;
            case 5:
                break;
            case 6:
                break;
        }
    }

    private SensorManager mSensorManager;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings of 3 or less on both x and y, such as a phone lying flat, leave the orientation
        // unchanged. Otherwise the larger axis decides. For example, x=9.5 and y=1 gives 0, x=-9.5
        // gives 180, and x=1 with y=9.5 gives 90 from the sign of x.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    mFURenderer.onDeviceOrientationChanged(x > 0 ? 0 : 180);
                } else {
                    mFURenderer.onDeviceOrientationChanged(x > 0 ? 90 : 270);
                }
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        LogUtils.zhaoLog("ERROR", "onAccuracyChanged");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unmutes local video and restarts capture each time the activity becomes visible. The
        // renderer's surface-created setup is queued onto the renderer's own thread, and finish
        // later destroys that surface.
        rtcEngine().muteLocalVideoStream(false);
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (mVideoManager == null) {
            mVideoManager = videoManager();
        }
        mVideoManager.startCapture();
        mFURenderer.queueEvent(new Runnable() {
            @Override
            public void run() {
                mFURenderer.onSurfaceCreated();
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending hide only; a visible gift list stays visible until the next gift
        // re-posts the timer.
        handler.removeCallbacks(giftRunnable);

    }

    @Override
    public void finish() {
        // The calling thread blocks on the latch until the renderer's thread has run
        // onSurfaceDestroyed, so the beauty resources are released before capture stops and the
        // channel is left. If that thread never runs the queued task, this call does not return.
        mFinished = true;
        handler.removeCallbacks(runnable);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        mFURenderer.queueEvent(new Runnable() {
            @Override
            public void run() {
                mFURenderer.onSurfaceDestroyed();
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mVideoManager.stopCapture();
        rtcEngine().leaveChannel();
        LogUtils.zhaoLog("ERROR", "测试挂断");
        super.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // floatView exists only after a minimize, so this moves the remote view back from the
        // floating window into remoteContainer when returning to the call.
        if (floatView != null) {
            floatView.removeAllViews();
            remoteContainer.addView(remote);
            isMinimize = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When finish already ran, capture has been stopped there; this covers the activity being
        // destroyed without finish. Then the ring, sensor and phone listeners and IM observer are
        // released, and every pending handler callback is dropped.
        if (!mFinished) {
            mVideoManager.stopCapture();
        }
        stopRing();
        mSensorManager.unregisterListener(this);
        ((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(mListener, PhoneStateListener.LISTEN_NONE);
        SharedPreferenceUtil.put(this,"video_status",false);
        addObserveMessageReceipt(false);
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void requestSuccess(@NotNull String message) {
    }

    @Override
    public void requestFailed(@NotNull String message) {
        ToastUtil.showShortMessage(this, message);
    }

    @Override
    public void answerSuccess(@NotNull AnswerEntity entity) {
        // The callee joins the channel only after the server accepts the answer; the connected UI
        // appears later, when remote video arrives.
        joinChannel(videoEntity.businessId);
    }

    @Override
    public void queryGiftSuccess(@NotNull List<? extends QueryGratuityConfigBean> queryGratuityConfigEntity) {
        // Keeps the presenter's list as the gift source; GiftDialog receives whatever list is held
        // when it is opened.
        giftList = (List<QueryGratuityConfigBean>) queryGratuityConfigEntity;
    }

    @Override
    public void queryGiftFailed(@NotNull String message) {
        ToastUtil.showShortMessage(this, message);
    }

    @Override
    public void queryAccountSuccess(@NotNull GetAccountInfoBean accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void reportSuccess(@NotNull String message) {
        ToastUtil.showShortMessage(this, getString(R.string.report_success_tips));
    }

    private CallGiftAdapter giftAdapter;
    private List<QueryGratuityConfigBean> giftList = new ArrayList<>();

    /**
     * Relies on giftEntity set in onGift. Sends the gift as an IM message with title, image url,
     * business id and the sender's chat id, with this activity as the send listener, and adds a
     * local row so the sender sees the gift too. The balance is refreshed after the spend.
     */
    @Override
    public void givingSuccess(@NotNull JSONObject result) {
        LogUtils.zhaoLog("ERROR",JSON.toJSONString(result));
        recyclerView.scrollToPosition(giftAdapter.getItemCount() - 1);
        String businessId = result.getString("businessId");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", giftEntity.name);
        jsonObject.put("imgUrl", giftEntity.url);
        jsonObject.put("businessId", businessId);
        jsonObject.put("yunxinChatId", UserDataUtils.getUserBean().yunxinChatId);
        NimUtil.sendGiftMessage(getMContext(), jsonObject.toJSONString(), videoEntity.yunxinChatId, VideoChatActivity.this);
        GiftVideoEntity entity = new GiftVideoEntity();
        entity.name = UserDataUtils.getUserBean().nickName;
        entity.imgUrl = giftEntity.url;
        entity.portrait = UserDataUtils.getUserBean().portrait;
        entity.giftName = giftEntity.name;
        entity.giftCount = 1;
        giftAdapter.addData(entity);
        scrollToBottom();
        handler.removeCallbacks(giftRunnable);
        recyclerView.setVisibility(View.VISIBLE);
        handler.postDelayed(giftRunnable, 5000);
        getAccountInfo();
        org.json.JSONObject jsonObject1 = new org.json.JSONObject();
        try {
            jsonObject1.put("收礼人userId", videoEntity.userId);
            jsonObject1.put("礼物ID", giftEntity.giftConfigId);
            jsonObject1.put("礼物名称", giftEntity.name);
            jsonObject1.put("礼物价格", giftEntity.money);
            ZhugeSDK.getInstance().track(VideoChatActivity.this, ZhuGeConstants.INSTANCE.getGIFT_GIVE_SUCCESS(), jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void givingFailed(@NotNull String message) {
        ToastUtil.showShortMessage(this, message);
        // The balance is reloaded after a failure as well, so the dialog shows the current amount
        // next time.
        getAccountInfo();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("收礼人userId", videoEntity.userId);
            jsonObject.put("礼物ID", giftEntity.giftConfigId);
            jsonObject.put("礼物名称", giftEntity.name);
            jsonObject.put("礼物价格", giftEntity.money);
            jsonObject.put("失败原因", message);
            ZhugeSDK.getInstance().track(VideoChatActivity.this, ZhuGeConstants.INSTANCE.getGIFT_GIVE_FAILED(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void queryDiamondsSuccess(@NotNull List<DiamondConfigEntity> rechargeList) {
        showPayDialog(rechargeList);
    }

    /**
     * Reads seconds back from the chronometer's displayed text. Length 5 is read as MM:SS, so
     * "05:07" gives 5*60+7=307. Length 7 is read as H:MM:SS, so "1:02:03" gives 3600+120+3=3723.
     * Any other length, such as "10:00:00", gives 0, as does text that has not been set.
     */
    public static int getChronometerSeconds(Chronometer chronometer) {
        String timeText = chronometer.getText().toString();
        int finishSeconds;
        int seconds;
        int minutes;

        if (timeText.length() == 7) {

            String[] times = timeText.split(":");
            int hours = Integer.parseInt(times[0]);
            seconds = Integer.parseInt(times[2]);
            minutes = Integer.parseInt(times[1]);
            finishSeconds = hours * 3600 + minutes * 60 + seconds;
        } else if (timeText.length() == 5) {

            String[] times = timeText.split(":");
            seconds = Integer.parseInt(times[1]);
            minutes = Integer.parseInt(times[0]);
            finishSeconds = minutes * 60 + seconds;
        } else {
            finishSeconds = 0;
        }
        return finishSeconds;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaveVideo(SocketEvent event) {
        // Only type 2 socket events are treated as the peer hanging up; the chat record is written
        // from the receiving side's point of view.
        if (event.type == 2) {
            receiveLeaveMsg();
            onRemoteUserLeft();
        }
    }

    /**
     * Shared end of every hang-up path: the ring stops even if the call never connected, and
     * resetting mRemoteUid keeps a late video event from rebuilding the view.
     */
    private void onRemoteUserLeft() {
        stopRing();
        mRemoteUid = -1;
        removeRemoteView();
    }

    /**
     * Writes the local side's record of the call to the chat. The caller gets no-answer if the
     * timeout fired, cancelled if the clock is at 0, and the duration otherwise. The callee gets
     * refused at 0 seconds, and otherwise a duration message through receiveVideoMsg that carries
     * the peer's profile.
     */
    private void sendLeaveMsg() {
        int dateSeconds = getChronometerSeconds(callTime);
        boolean isCall = videoEntity.isCall;
        YunXinUserInfo info = new YunXinUserInfo();
        info.nickname = videoEntity.nickName;
        info.userId = videoEntity.userId;
        info.portrait = videoEntity.portrait;
        info.yunxinChatId = videoEntity.yunxinChatId;
        if (isCall) {
            if (notCall) {
                NimUtil.sendVideoMsg(getString(R.string.no_answer), videoEntity.yunxinChatId);
            } else {
                if (dateSeconds == 0) {
                    NimUtil.sendVideoMsg(getString(R.string.canceled), videoEntity.yunxinChatId);
                } else {
                    NimUtil.sendVideoMsg(getString(R.string.callTime, TimeUtils.timeConversion(dateSeconds)), videoEntity.yunxinChatId);
                }
            }

        } else {
            if (dateSeconds == 0) {
                NimUtil.sendVideoMsg(getString(R.string.refused), videoEntity.yunxinChatId);
            } else {
                NimUtil.receiveVideoMsg(getString(R.string.callTime, TimeUtils.timeConversion(dateSeconds)), videoEntity.yunxinChatId, info);
            }
        }
    }

    /**
     * Same as sendLeaveMsg but for when the peer hung up: a caller at 0 seconds records that the
     * peer cancelled, a callee at 0 seconds records cancelled, and otherwise the duration is
     * recorded.
     */
    private void receiveLeaveMsg() {
        int dateSeconds = getChronometerSeconds(callTime);
        boolean isCall = videoEntity.isCall;
        YunXinUserInfo info = new YunXinUserInfo();
        info.nickname = videoEntity.nickName;
        info.userId = videoEntity.userId;
        info.portrait = videoEntity.portrait;
        info.yunxinChatId = videoEntity.yunxinChatId;
        if (isCall) {
            if (dateSeconds == 0) {
                NimUtil.sendVideoMsg(getString(R.string.to_canceled), videoEntity.yunxinChatId);
            } else {
                NimUtil.sendVideoMsg(getString(R.string.callTime, TimeUtils.timeConversion(dateSeconds)), videoEntity.yunxinChatId);
            }
        } else {
            if (dateSeconds == 0) {
                NimUtil.sendVideoMsg(getString(R.string.canceled), videoEntity.yunxinChatId);
            } else {
                NimUtil.receiveVideoMsg(getString(R.string.callTime, TimeUtils.timeConversion(dateSeconds)), videoEntity.yunxinChatId, info);
            }
        }
    }

    private HeartEntity heart;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoHeart(HeartEntity heartEntity) {
        // The latest heartbeat is kept for callHeart to check the hang-up flag. A remind value of
        // 1 shows a non-cancellable low-balance dialog whose pay button opens the bag page. Each
        // such heartbeat opens another dialog.
        heart = heartEntity;
        if (heartEntity.getRemind() == 1) {
            NiceDialog.init()
                    .setLayoutId(R.layout.layout_diamond_hint)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                            holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            holder.setOnClickListener(R.id.tv_pay, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    next(MeBagActivity.class);
                                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                                    try {
                                        jsonObject.put("来源页面", "视频通话余额不足弹窗");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ZhugeSDK.getInstance().track(VideoChatActivity.this, ZhuGeConstants.INSTANCE.getCHICK_PAY(), jsonObject);
                                }
                            });

                        }
                    })
                    .setOutCancel(false)
                    .show(getSupportFragmentManager());
        }

    }

    @Override
    public void onSendSuccess(IMMessage message) {
        // Marks the sent gift message as delivered, stores the peer's profile as JSON in
        // preferences under the peer's chat id, and posts the message on EventBus for other
        // listeners.
        message.setStatus(MsgStatusEnum.success);
        YunXinUserInfo info = new YunXinUserInfo();
        info.nickname = videoEntity.nickName;
        info.portrait = videoEntity.portrait;
        info.userId = videoEntity.userId;
        info.yunxinChatId = videoEntity.yunxinChatId;
        String value = JSON.toJSONString(info);
        SharedPreferenceUtil.put(this,videoEntity.yunxinChatId,value);
        EventBus.getDefault().post(message);
    }

    @Override
    public void onSendFiail(IMMessage message, int code) {
        message.setStatus(MsgStatusEnum.fail);
    }

    private void addObserveMessageReceipt(boolean register) {
        // The same observer instance must be passed to register and unregister, which is why it is
        // held in a field.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, register);
    }

    private void scrollToBottom() {
        // The 200 ms delay gives the adapter time to lay out the row just added before scrolling
        // to the last item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (giftAdapter != null && giftAdapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(giftAdapter.getItemCount() - 1);
                }
            }
        }, 200);
    }

    @Override
    public void onSendStart(IMMessage message) {

    }

    @Override
    public void answerFailed(@NotNull String message, int code) {
        // Error code 30019 only shows the message and leaves the call screen open; any other code
        // also hangs up. Both cases are logged to analytics.
        if (code == 30019) {
            showToast(message);
        } else {
            showToast(message);
            onLeave();
        }
        ZhuGeUtils.videoCalledJoinError(this, videoEntity.userId, message);
    }

    @Override
    public void queryVideoPriceConfigSuccess(@NotNull VideoPriceConfigEntity entity) {
        // A price of 0 hides the label; otherwise it shows the diamond price per minute.
        if (entity.getDiamondNumber() == 0) {
            tv_video_price.setVisibility(View.GONE);
        } else {
            tv_video_price.setVisibility(View.VISIBLE);
            tv_video_price.setText(entity.getDiamondNumber() + "钻/分钟");
        }
    }

    @Override
    public void queryVipEquitySuccess(@NotNull UserVipEquityEntity entity) {
        // The toast shows the sum of the regular and first-time free video counts, and only when
        // that sum is positive.
        if (entity.getCallVideoTimeNum() + entity.getCallVideoFirstTimeNum() > 0) {
            showToast(getString(R.string.free_video_chat_time,entity.getCallVideoTimeNum()+ entity.getCallVideoFirstTimeNum()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        if (event != null) {
            // Replaces the stored heartbeat with one built from zeros, so callHeart no longer acts
            // on the previous server heartbeat after a payment.
            heart = new HeartEntity(0, 0);
        }
    }

    public void startRing() {
        // Releases any earlier player before making a new one, so repeated calls never leave two
        // rings playing.
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
        mRingPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.phobos);
        mRingPlayer.setLooping(true);
        mRingPlayer.start();
    }

    public void stopRing() {
        // Safe to call more than once: after the first call the player is null and later calls do
        // nothing.
        if (mRingPlayer != null) {
            mRingPlayer.stop();
            mRingPlayer.release();
            mRingPlayer = null;
        }
    }
}
