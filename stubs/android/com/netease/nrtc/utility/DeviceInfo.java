// Stand-in for the NRTC SDK's DeviceInfo (device performance tier): no tier known, category 0.
package com.netease.nrtc.utility;

public final class DeviceInfo {
    public static int getCategory() {
        return 0;
    }
}
