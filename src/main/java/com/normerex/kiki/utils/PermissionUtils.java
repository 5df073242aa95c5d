/*
 * Asks for runtime permission groups through AndPermission and reports the result through the two
 * PermissionListener callbacks; every check method passes a different set of groups into request.
 * lacksPermissions only checks permissions without asking, and isOpenGps reports whether a
 * location provider is on. AndPermission calls the granted action when every requested permission
 * is granted and the denied action otherwise, which become onFinish and onDenied.
 */
package com.normerex.kiki.utils;

import android.content.Context;
import android.location.LocationManager;

import com.normerex.kiki.app.MyApplication;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * 运行时权限 (AndPermission) 与定位开关
 */
public class PermissionUtils {

    public interface PermissionListener {
        void onFinish();

        void onDenied();
    }

    public static void checkVideoChatPermission(Context context, PermissionListener listener) {
        // Camera and microphone go into one request, so refusing either one leads to onDenied.
        request(context, listener, Permission.Group.CAMERA, Permission.Group.MICROPHONE);
    }

    public static void checkLocationPermission(Context context, PermissionListener listener) {
        request(context, listener, Permission.Group.LOCATION);
    }

    public static void checkStoragePermission(Context context, PermissionListener listener) {
        request(context, listener, Permission.Group.STORAGE);
    }

    public static void checkAudioPermission(Context context, PermissionListener listener) {
        request(context, listener, Permission.Group.MICROPHONE);
    }

    public static void checkCameraPermission(Context context, PermissionListener listener) {
        request(context, listener, Permission.Group.CAMERA);
    }

    public static void checkReadPhoneState(Context context, PermissionListener listener) {
        // The single phone-state permission is wrapped in a one-element array because request
        // takes groups of names.
        request(context, listener, new String[]{Permission.READ_PHONE_STATE});
    }

    /**
     * 是否缺少其中某个权限
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        // Negates AndPermission's all-granted check, so it returns true as soon as any listed
        // permission is missing.
        return !AndPermission.hasPermissions(context, permissions);
    }

    /**
     * GPS 或网络定位是否打开
     */
    public static boolean isOpenGps() {
        // Uses the application context, so no caller context is needed; it gives true if either
        // the GPS or the network provider is enabled, and false if the location service is absent.
        LocationManager lm = (LocationManager) MyApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The String-array varargs go straight to permission(), which asks for all the groups in one
     * request; listener must be non-null because both callbacks call it directly.
     */
    private static void request(Context context, PermissionListener listener, String[]... groups) {
        AndPermission.with(context).runtime().permission(groups)
                .onGranted(permissions -> listener.onFinish())
                .onDenied(permissions -> listener.onDenied())
                .start();
    }
}
