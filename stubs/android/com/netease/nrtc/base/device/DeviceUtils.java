// Stand-in for the NRTC SDK's DeviceUtils: the device id is the system's ANDROID_ID.
package com.netease.nrtc.base.device;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils {
    public static String getDeviceId(Context context) {
        return context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
