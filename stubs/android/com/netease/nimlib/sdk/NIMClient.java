// Stand-in for NetEase NIM's entry point: every service is the in-memory IM of InMemoryIM.
package com.netease.nimlib.sdk;

public class NIMClient {
    /** Starts the IM; a saved account (info not null) logs in again at once. */
    public static void init(android.content.Context context, com.netease.nimlib.sdk.auth.LoginInfo info, SDKOptions options) {
        if (info != null) {
            InMemoryIM.INSTANCE.login(info);
        }
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(InMemoryIM.INSTANCE);
    }
}
