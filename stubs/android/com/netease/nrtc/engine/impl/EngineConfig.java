// Stand-in for the NRTC SDK's EngineConfig: the engine's global settings, set by the host app.
package com.netease.nrtc.engine.impl;

import android.content.Context;

public final class EngineConfig {
    public static Context appContext;
    public static String appKey;
    public static long uid;
    public static boolean clearAudioDump;
}
