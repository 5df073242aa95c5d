// Stand-in for the NRTC SDK's ThreadHelper: runs a task on a handler's thread.
package com.netease.nrtc.base.thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {
    public static void runOnHandler(Handler handler, Runnable task) {
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
