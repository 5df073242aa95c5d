/*
 * Creates a high-importance notification channel when the service is created, and can post a
 * notification drawn with a custom RemoteViews layout. That layout shows the app name, a text and
 * a bitmap, with text colour chosen for a dark or light notification bar. Tapping the notification
 * opens WelcomeActivity with ACTIONS as its action and the EXTRAS parcelable attached.
 * onStartCommand only reads that parcelable when the action matches, and the service cannot be
 * bound.
 */
package com.normerex.kiki.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.normerex.kiki.R;
import com.normerex.kiki.bean.JPushBaseInfoBean;
import com.normerex.kiki.ui.activity.WelcomeActivity;
import com.normerex.kiki.utils.NotificationsUtils;

public class NotificationService extends Service {

    /**
     * Action string set on the tap intent in notifyBitmap and compared in onStartCommand.
     */
    public static final String ACTIONS = "notifycation_action";
    private NotificationManager nm;
    public static String MESSAGE = "notifycation_message";
    /**
     * Extra key under which a JPushBaseInfoBean travels.
     */
    public static String EXTRAS = "notifycaton_extras";
    private int NOTIFY_FLAGS = 1000118;
    /**
     * Shared by channel creation and the builder in notifyBitmap; both must use the same id.
     */
    private static final String CHANNEL_ID = "12345";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Done in onCreate so the channel exists before any notification is posted to it.
        createUrgentNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("NotificationService", "onStartCommand");
        if (intent != null) {
            String mAction = intent.getAction();
            if (!TextUtils.isEmpty(mAction)) {
                if (ACTIONS.equals(mAction)) {
                    JPushBaseInfoBean jPushBaseInfoBean = intent.getParcelableExtra(EXTRAS);
                }
            }
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so no
        // null-intent restart occurs.
        return START_NOT_STICKY;      //允许其他程序终止,不要重启
    }


    //创建通知渠道
    private void createUrgentNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance allows heads-up display, and public lockscreen visibility shows the
            // full content on the lock screen.
            NotificationChannel mNotificationChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.enableLights(true);
            mNotificationChannel.enableVibration(true);
            mNotificationChannel.setLightColor(Color.RED);
            mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            nm.createNotificationChannel(mNotificationChannel);
        }
    }

    /**
     * The id decides replacement: posting again with the same id replaces that notification, while
     * a different id adds another.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void notifyBitmap(Context context, Bitmap bitmap, String content, int id) {
        boolean isDarkNotify = NotificationsUtils.isDarkNotiFicationBar(context);

        RemoteViews customView = new RemoteViews(context.getPackageName(), R.layout.notify_message);
        //根据通知栏深浅设置文字颜色
        customView.setTextColor(R.id.appNameTextView, isDarkNotify?Color.WHITE:Color.BLACK);
        customView.setTextColor(R.id.content_TextView,isDarkNotify?Color.WHITE:Color.BLACK);
        customView.setTextColor(R.id.content_time,isDarkNotify?Color.WHITE:Color.BLACK);

        //设置自定义的字体大小
        customView.setTextViewTextSize(R.id.content_TextView, TypedValue.COMPLEX_UNIT_SP, 14f);
        customView.setTextViewTextSize(R.id.content_time,TypedValue.COMPLEX_UNIT_SP, 14f);
        //设置App图标
        customView.setImageViewResource(R.id.iconImageView,R.mipmap.icon_kiki_logo);
        //设置应用名称
        customView.setTextViewText(R.id.appNameTextView, getResources().getString(R.string.app_name));
        //设置内容显示
        customView.setTextViewText(R.id.content_TextView, content);
        // The same bitmap also becomes the large icon below.
        customView.setImageViewBitmap(R.id.ImageView, bitmap);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,CHANNEL_ID);
        mBuilder.setTicker("通知栏上面显示的文字");
        mBuilder.setSmallIcon(R.mipmap.icon_kiki_logo);
        mBuilder.setLargeIcon(bitmap);
        mBuilder.setWhen(System.currentTimeMillis());
        Intent intent = new Intent(context, WelcomeActivity.class);
        Intent notifyIntent = new Intent(this, WelcomeActivity.class);
        // The activity is launched from a PendingIntent outside any activity task, so a new task
        // is needed.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyIntent.setAction("notifycation_action");
        JPushBaseInfoBean jPushBaseInfoBean = intent.getParcelableExtra(EXTRAS);
        notifyIntent.putExtra(EXTRAS,jPushBaseInfoBean);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every notification from this method share
        // one PendingIntent, whose extras are overwritten by the latest call. For example, after
        // posting ids 5 and 6, tapping 5 delivers the extras set for 6.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        // Tapping removes the notification, and not being ongoing lets the user swipe it away.
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);
        Notification notification = mBuilder.build();
        //使用自定义布局显示通知内容
        notification.contentView = customView;

        nm.notify(id, notification);
    }
}
