/*
 * Sets up process-wide state when the app starts: the static context, a count of started
 * activities, third-party SDKs, the NIM client with any stored credentials, a socket for a stored
 * user, and two Weex modules. A single Agora RtcEngine is created on the first rtcEngine call. Its
 * one engine callback fans each event out to the handlers registered with addRtcHandler, so a page
 * receives call events only between adding and removing itself. getContext returns null until
 * onCreate has run.
 */
package com.normerex.kiki.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fm.openinstall.OpenInstall;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.io.agora.rtcwithfu.RtcEngineEventHandler;
import com.normerex.kiki.observer.YunXinMsgObserver;
import com.normerex.kiki.observer.YunXinNotificationObserver;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.weex.module.ToolModule;
import com.normerex.greenchat.kiki.weex.module.HttpModule;
import com.normerex.kiki.widget.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.priroria.baselibs.app.BaseApp;
import com.taobao.weex.WXSDKEngine;
import com.umeng.commonsdk.UMConfigure;
import com.zhuge.analysis.stat.ZhugeSDK;

import cn.jpush.android.api.JPushInterface;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用入口: 全局 Context, 前台 Activity 计数, 各 SDK 初始化
 */
public class MyApplication extends BaseApp {

    /**
     * Set first in onCreate so later code can reach the application through getContext.
     */
    private static MyApplication context;

    /** 已启动 (可见) 的 Activity 数, 大于 0 表示应用在前台 */
    public static int activityAount = 0;
    /** 当前正在聊天的云信 ID */
    public static String toYunxinChatId = "";
    /** 全局缓存 */
    public static Map<String, String> mapCache = new HashMap<>();

    private RtcEngine mRtcEngine;
    /** 声网引擎回调分发给已注册的通话页面 */
    private final List<RtcEngineEventHandler> mRtcHandlers = new ArrayList<>();

    public RtcEngine rtcEngine() {
        if (mRtcEngine == null) {
            // The engine is created once and reused; later calls return the same engine whatever
            // the handler list holds.
            mRtcEngine = RtcEngine.create(this, "", new IRtcEngineEventHandler() {
                @Override
                public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                    // Iterates over a copy, so a handler may add or remove handlers during the
                    // callback without a ConcurrentModificationException.
                    for (RtcEngineEventHandler h : new ArrayList<>(mRtcHandlers)) h.onJoinChannelSuccess(channel, uid, elapsed);
                }

                @Override
                public void onUserJoined(int uid, int elapsed) {
                    for (RtcEngineEventHandler h : new ArrayList<>(mRtcHandlers)) h.onUserJoined(uid, elapsed);
                }

                @Override
                public void onUserOffline(int uid, int reason) {
                    for (RtcEngineEventHandler h : new ArrayList<>(mRtcHandlers)) h.onUserOffline(uid, reason);
                }

                @Override
                public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                    for (RtcEngineEventHandler h : new ArrayList<>(mRtcHandlers)) h.onNetworkQuality(uid, txQuality, rxQuality);
                }

                @Override
                public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                    for (RtcEngineEventHandler h : new ArrayList<>(mRtcHandlers)) h.onRemoteAudioStateChanged(uid, state, reason, elapsed);
                }

                @Override
                public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                    for (RtcEngineEventHandler h : new ArrayList<>(mRtcHandlers)) h.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                }
            });
        }
        return mRtcEngine;
    }

    /**
     * Duplicates are allowed: a handler added twice receives each event twice, and each
     * removeRtcHandler call drops one occurrence.
     */
    public void addRtcHandler(RtcEngineEventHandler handler) {
        mRtcHandlers.add(handler);
    }

    public void removeRtcHandler(RtcEngineEventHandler handler) {
        mRtcHandlers.remove(handler);
    }

    public static MyApplication getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Reset so the count starts from zero for this process before any activity starts.
        activityAount = 0;
        // Registered before SDK setup, so every activity started afterwards is counted.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        Fresco.initialize(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        ZhugeSDK.getInstance().init(this);
        JPushInterface.init(this);
        OpenInstall.init(this);
        initNim();
        // A socket is opened only for a stored, non-empty user id; with no id, nothing is
        // connected here.
        if (!TextUtils.isEmpty(UserDataUtils.getUserBean().userId)) {
            UserDataUtils.connectSocket(UserDataUtils.getUserBean().userId);
        }
        // Weex pages reach ToolModule and HttpModule by the names "tool" and "http", so renaming
        // either breaks those calls.
        WXSDKEngine.registerModule("tool", ToolModule.class);
        WXSDKEngine.registerModule("http", HttpModule.class);
    }

    /**
     * 云信: 已登录的用户自动登录; 自定义消息解析, 全局消息监听
     */
    @SuppressWarnings("unchecked")
    private void initNim() {
        // A null LoginInfo from loginInfo means no automatic login is attempted at start-up.
        NIMClient.init(this, loginInfo(), null);
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage((Observer) new YunXinMsgObserver(), true); // Kotlin 的 List 在 Java 中是 List<? extends IMMessage>
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new YunXinNotificationObserver(), true);
    }

    private LoginInfo loginInfo() {
        UserBean user = UserDataUtils.getUserBean();
        // Both the id and the token must be non-empty; if either is missing, null is returned.
        if (TextUtils.isEmpty(user.yunxinChatId) || TextUtils.isEmpty(user.yunxinToken)) {
            return null;
        }
        return new LoginInfo(user.yunxinChatId, user.yunxinToken);
    }

    private static class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Started and stopped bracket visibility. Going from page A to page B runs B started
            // (count 2) before A stopped (count 1), so the count stays above zero during the
            // switch.
            activityAount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityAount--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
