// Stand-in for Alibaba RPSDK's RPVerify (no verification service or camera): every verification finishes "not verified" on the main looper.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void startByNative(Context context, String verifyToken, RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(RPResult.AUDIT_NOT, "-1", "not verified"));
    }
}
