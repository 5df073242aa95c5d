// Stand-in for Zhuge analytics' ZhugeSDK (nothing is reported).
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void track(Context context, String eventName) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }

    public void startTrack(String eventName) {
    }

    public void endTrack(String eventName, JSONObject properties) {
    }
}
