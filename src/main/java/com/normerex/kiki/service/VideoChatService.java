/*
 * Receives intents carrying a JSON string in the "video" extra, parses each with fastjson into a
 * VideoEntity and posts it on the default EventBus for subscribers elsewhere. As an IntentService
 * it handles intents one at a time on a worker thread. On Android O and later it enters the
 * foreground with a bare notification on a "test" channel. The static isRunningForeground helper
 * reports whether the app's own process currently has foreground importance.
 */
package com.normerex.kiki.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.VideoEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VideoChatService extends IntentService {

    public VideoChatService(String name) {
        super(name);
    }

    /**
     * The system instantiates the service through this no-argument constructor; the name labels
     * the worker thread.
     */
    public VideoChatService() {
        super("videoService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel =
                    new NotificationChannel("test", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), "test")
                    .build();
            // On Android O and later, a service started with startForegroundService must call
            // startForeground promptly or the system stops it.
            startForeground(1, notification);
        }
    }

    private void openVideoChat(Intent intent) {

        String body = intent.getStringExtra("video");
        VideoEntity video = JSON.parseObject(body, VideoEntity.class);
        EventBus.getDefault().post(video);
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        openVideoChat(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Matches the running processes against the app's own process name from ApplicationInfo, and
     * returns true only for a match with IMPORTANCE_FOREGROUND.
     */
    public static boolean isRunningForeground (Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        String currentPackageName = context.getApplicationInfo().processName;
        for (RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                if(appProcess.processName.equals(currentPackageName)){
                    return true;
                }
            }
        }
        return false;
    }
}
