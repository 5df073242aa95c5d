// Stand-in for the NRTC SDK's log facade Trace: writes to android.util.Log.
package com.netease.nrtc.base;

import android.util.Log;

public final class Trace {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
