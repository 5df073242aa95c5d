/*
 * Writes messages at error level under the caller's tag; a null msg is logged as the text null.
 */
package com.normerex.kiki.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void loge(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
