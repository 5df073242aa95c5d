// Stand-in for NetEase NIM's InvocationFuture: answers its callback on the main looper (code 200 = success).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private final int code;
    private final T result;

    InvocationFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == 200) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }
}
