package com.normerex.kiki.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.fm.openinstall.OpenInstall;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.utils.UserDataUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.priroria.baselibs.app.BaseApp;
import com.umeng.commonsdk.UMConfigure;
import com.zhuge.analysis.stat.ZhugeSDK;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口: 全局 Context, 前台 Activity 计数, 各 SDK 初始化
 */
public class MyApplication extends BaseApp {

    private static MyApplication context;

    /** 已启动 (可见) 的 Activity 数, 大于 0 表示应用在前台 */
    public static int activityAount = 0;
    /** 当前正在聊天的云信 ID */
    public static String toYunxinChatId = "";
    /** 全局缓存 */
    public static Map<String, String> mapCache = new HashMap<>();

    public static MyApplication getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        activityAount = 0;
        registerActivityLifecycleCallbacks(new ActivityCounter());
        Fresco.initialize(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        ZhugeSDK.getInstance().init(this);
        JPushInterface.init(this);
        OpenInstall.init(this);
        initNim();
    }

    /**
     * 云信: 已登录的用户自动登录
     */
    private void initNim() {
        NIMClient.init(this, loginInfo(), null);
    }

    private LoginInfo loginInfo() {
        UserBean user = UserDataUtils.getUserBean();
        if (TextUtils.isEmpty(user.yunxinChatId) || TextUtils.isEmpty(user.yunxinToken)) {
            return null;
        }
        return new LoginInfo(user.yunxinChatId, user.yunxinToken);
    }

    private static class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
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
