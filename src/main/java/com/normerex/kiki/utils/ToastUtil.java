/*
 * Shows short or long toasts from a string or a string resource; each static helper builds a new
 * Toast per call and does not use a ToastUtil instance.
 */
package com.normerex.kiki.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示
 */
public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static void showShortMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortMessage(Context context, int resId) {
        // resId must be a string resource ID, or loading it throws.
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
