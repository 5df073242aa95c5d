// Stand-in for the NRTC SDK's http DeviceInfo: no slow mobile link known, network type 0.
package com.netease.nrtc.utility.http;

import android.content.Context;

public final class DeviceInfo {
    public static int getNetworkType(Context context) {
        return 0;
    }
}
