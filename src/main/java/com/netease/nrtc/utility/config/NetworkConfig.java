/*
 * Holds fixed HTTP tuning values (30 s timeouts, retry counts, a two-hour cache age in
 * milliseconds) behind getters. Only the buffer size is chosen at call time, from the device's
 * current network type.
 */
package com.netease.nrtc.utility.config;

import com.netease.nrtc.utility.http.DeviceInfo;
import com.netease.nrtc.utility.http.HttpConfig;

public class NetworkConfig {
    public static boolean enabled = true;
    private int bufferSize = 128 * 1024;
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 30 * 1000;
    private int maxRetries = 2;
    private int retryCount = 2;
    private long cacheMaxAge = 2 * 60 * 60 * 1000;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Network type 0 gives 128 KB, type 1 gives 16 KB and type 2 gives 64 KB; any other type keeps
     * the field's 128 KB.
     */
    public int getBufferSize() {
        try {
            int len = bufferSize;
            // 按网络类型选择缓冲区大小
            switch (DeviceInfo.getNetworkType(HttpConfig.getContext())) {
                case 0:
                    len = 128 * 1024;
                    break;
                case 1:
                    len = 16 * 1024;
                    break;
                case 2:
                    len = 64 * 1024;
                    break;
            }
            return len;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the network lookup throws: the error is printed and the field default
        // is returned.
        return bufferSize;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
