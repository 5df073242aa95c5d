// Stand-in for NetEase NIM's entry point: every service is the in-memory IM of InMemoryIM.
package com.netease.nimlib.sdk;

public class NIMClient {
    public static <T> T getService(Class<T> service) {
        return service.cast(InMemoryIM.INSTANCE);
    }
}
