/*
 * Reports whether the app may post notifications, and whether the system is in night mode, which
 * is taken to mean a dark notification bar.
 */
package com.normerex.kiki.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知: 是否允许通知, 通知栏是否为深色
 */
public class NotificationsUtils {

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 系统处于深色模式时通知栏为深色
     */
    public static boolean isDarkNotiFicationBar(Context context) {
        // Masking uiMode keeps only the night bits, so an undefined night mode counts as not dark.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
