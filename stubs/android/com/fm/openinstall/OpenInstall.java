// Stand-in for OpenInstall (attribution service not reachable): installs come with no channel or data, no link wakes the app, reports go nowhere.
package com.fm.openinstall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {
    public static void init(android.content.Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }

    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        return false;
    }

    public static void reportRegister() {
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
    }

    public static void reportEffectPoint(String pointId, int pointValue) {
        reportEffectPoint(pointId, (long) pointValue);
    }
}
