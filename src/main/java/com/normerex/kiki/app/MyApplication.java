package com.normerex.kiki.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用入口: 全局 Context, 前台 Activity 计数, 各 SDK 初始化
 */
public class MyApplication extends Application {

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
