// Stand-in for the NRTC SDK's HttpConfig: the context the engine was given.
package com.netease.nrtc.utility.http;

import android.content.Context;

import com.netease.nrtc.engine.impl.EngineConfig;

public final class HttpConfig {
    public static Context getContext() {
        return EngineConfig.appContext;
    }
}
