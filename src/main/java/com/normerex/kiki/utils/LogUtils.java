package com.normerex.kiki.utils;

import android.util.Log;

/**
 * 日志: level "ERROR" 以 error 级别输出, 其它以 debug 级别输出
 */
public class LogUtils {

    private static final String TAG = "KiKi";

    public static void zhaoLog(String level, String msg) {
        if ("ERROR".equals(level)) {
            Log.e(TAG, "" + msg);
        } else {
            Log.d(TAG, "" + msg);
        }
    }
}
