// Stand-in for the NRTC SDK's HandlerUtil: quits a handler's looper once its queued work is done.
package com.netease.nrtc.base;

import android.os.Handler;

public final class HandlerUtil {
    public static void quit(Handler handler) {
        handler.getLooper().quitSafely();
    }
}
