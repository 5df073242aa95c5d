// Stand-in for the NRTC SDK's NetworkUtil: no slow mobile link known, type 0.
package com.netease.nrtc.utility;

public final class NetworkUtil {
    public static int getNetworkType() {
        return 0;
    }
}
