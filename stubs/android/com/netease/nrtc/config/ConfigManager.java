// Stand-in for the NRTC SDK's ConfigManager (server-pushed compat config): holds no entries, so callers take their defaults.
package com.netease.nrtc.config;

public final class ConfigManager {
    public static boolean contains(String key) {
        return false;
    }

    public static Object get(String key) {
        return null;
    }

    public static String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
