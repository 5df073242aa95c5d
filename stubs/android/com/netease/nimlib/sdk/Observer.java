// Stand-in for NetEase NIM's observer interface.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
