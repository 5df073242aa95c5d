// Stand-in for the NRTC SDK's Settings (engine settings set through its API, not here): holds no entries.
package com.netease.nrtc.settings;

public final class Settings {
    public static boolean contains(String key) {
        return false;
    }

    public static Object get(String key) {
        return null;
    }
}
