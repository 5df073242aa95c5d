/*
 * Downloads an APK from the URL in the "apkUrl" extra, shows its progress in a notification, then
 * opens the system installer and stops the service. Starting and binding both hand the URL to a
 * DownloadAsync task. Its background step streams the HTTP body into the file that
 * FileUtils.downloadApk supplies. Its main-thread callbacks redraw the notification and forward
 * each new percentage to an optional DataCallback, which a bound client registers through
 * DownloadBinder. createNotification has to run before updateProgress, because it builds the
 * shared builder.
 */
package com.normerex.kiki.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.normerex.kiki.R;
import com.normerex.kiki.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    /**
     * Obtained in onCreate and used by createNotification, updateProgress and onDestroy.
     */
    private NotificationManager notificationManager;
    /**
     * Built once per download by createNotification, then reused by updateProgress so each update
     * changes only the title and progress bar.
     */
    private NotificationCompat.Builder builder;
    private Notification notification;

    private boolean isForceUpdate = false;
    /**
     * Highest percentage shown so far; onProgressUpdate redraws only when a value exceeds it.
     */
    private int    currentProgress = 0;

    /**
     * Stays null until setDownloadCallback is called; updateProgress skips the call while it is
     * null.
     */
    private DataCallback dataCallback;

    /**
     * Receives each new percentage (0 to 100) on the main thread, because it is invoked from
     * onProgressUpdate.
     */
    public interface DataCallback {
        void callback(Integer progress);
    }

    /**
     * Binding starts a download exactly as onStartCommand does, and the binder is returned even
     * when a null intent stops the service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        if (intent == null) {
            stopSelf();
        } else {
            String apkUrl = intent.getStringExtra("apkUrl");
            isForceUpdate = intent.getBooleanExtra("force",false);
            new DownloadAsync().execute(apkUrl);
        }

        return new DownloadBinder();

    }

    /**
     * Gives a bound client the service instance so it can call setDownloadCallback.
     */
    public class DownloadBinder extends Binder {

        public DownloadService getDownloadService() {
            return DownloadService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * A null intent comes from a sticky restart with no pending start; in that case the service
     * just stops.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if (intent == null) {
            stopSelf();
        } else {
            String apkUrl = intent.getStringExtra("apkUrl");
            isForceUpdate = intent.getBooleanExtra("force",false);
            new DownloadAsync().execute(apkUrl);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Takes the URL as its single parameter, publishes integer percentages, and yields the written
     * file, or null on an I/O failure.
     */
    private class DownloadAsync extends AsyncTask<String, Integer, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the builder exists before any
            // progress update arrives.
            createNotification();
        }

        @Override
        protected File doInBackground(String... strings) {

            InputStream is;
            FileOutputStream fos;
            BufferedInputStream bis;
            HttpURLConnection connection = null;
            File apkFile = null;

            try {
                apkFile = FileUtils.downloadApk(getApplicationContext());

                int count = 0;

                URL url = new URL(strings[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Only connecting is bounded, at 5000 ms.
                connection.setConnectTimeout(5000);
                is = connection.getInputStream();
                fos = new FileOutputStream(apkFile);
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;

                // Worked example: with total 2048 and count 512, the float division gives 0.25,
                // times 100 is 25. If the length is unknown, getContentLength returns -1, every
                // progress value is negative and never passes the check in onProgressUpdate.
                int total=connection.getContentLength();
                while ((len=bis.read(buffer))!=-1){
                    fos.write(buffer,0,len);
                    count+=len;
                    int progress = (int)((count/(float)total)*100);
                    publishProgress(progress);
                }

                fos.close();
                bis.close();
                is.close();

            } catch (IOException e) {
                e.printStackTrace();
                // A null result makes onPostExecute skip installation.
                return null;
            }

            return apkFile;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Each 1024-byte read publishes a value, so many repeats of the same percentage
            // arrive; only a rise triggers a rebuild.
            if (values[0] > currentProgress) {
                currentProgress = values[0];
                updateProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (file != null) {
                installApk(file);
            }
            // The service stops whether or not the download succeeded.
            stopSelf();
        }
    }

    public void createNotification() {

        // On Android O and later, a channel must exist before notify. Its id is the package name,
        // which onDestroy deletes again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(),"Channel1",NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        builder = new NotificationCompat.Builder(this, getPackageName());
        builder.setContentTitle(getString(R.string.settings_download_percents, 0));
        builder.setSmallIcon(R.mipmap.icon_kiki_logo);
        builder.setProgress(100,0,false);
        // Keeps the repeated notify calls from updateProgress from sounding again.
        builder.setOnlyAlertOnce(true);
        notification = builder.build();
        // The icon resource id serves as the notification id, and updateProgress reuses it to
        // replace this notification in place.
        notificationManager.notify(R.mipmap.icon_kiki_logo, notification);
    }

    private void updateProgress(int progress) {

        builder.setContentTitle(getString(R.string.settings_download_percents, progress));
        builder.setProgress(100, progress, false);
        notification = builder.build();
        notificationManager.notify(R.mipmap.icon_kiki_logo, notification);

        if (dataCallback != null) {
            dataCallback.callback(progress);
        }
    }

    private void installApk(File file) {
        if (file == null) {
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // Required because the activity is started from the application context, not from an
        // activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断版本大于等于7.0，版本大于等于7.0的Uri需要使用共享文件的方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and the read grant
            // lets the installer open the content URI.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        getApplicationContext().startActivity(installIntent);
    }

    /**
     * Removes the download channel and cancels every notification this app has posted, including
     * the progress one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();

        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.deleteNotificationChannel(getPackageName());
            }
            notificationManager.cancelAll();
        }
    }

    public void setDownloadCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }
}
