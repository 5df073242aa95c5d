// Stand-in for the NRTC SDK's AudioDeviceOptions: the audio device's processing switches, kept in memory.
package com.netease.nrtc.voice.device;

public final class AudioDeviceOptions {
    private static boolean aec = true;
    private static boolean agc = true;
    private static boolean ns = true;
    private static boolean builtInAec;
    private static boolean builtInAgc;
    private static boolean builtInNs;
    private static boolean lowLatency;
    private static int sampleRateIndex;
    private static int channelIndex;

    public static boolean isAecEnabled() {
        return aec;
    }

    public static boolean isAgcEnabled() {
        return agc;
    }

    public static boolean isNsEnabled() {
        return ns;
    }

    public static void setAecEnabled(boolean on) {
        aec = on;
    }

    public static void setAgcEnabled(boolean on) {
        agc = on;
    }

    public static void setNsEnabled(boolean on) {
        ns = on;
    }

    public static boolean isBuiltInAecEnabled() {
        return builtInAec;
    }

    public static boolean isBuiltInAgcEnabled() {
        return builtInAgc;
    }

    public static boolean isBuiltInNsEnabled() {
        return builtInNs;
    }

    public static void setBuiltInAecEnabled(boolean on) {
        builtInAec = on;
    }

    public static void setBuiltInAgcEnabled(boolean on) {
        builtInAgc = on;
    }

    public static void setBuiltInNsEnabled(boolean on) {
        builtInNs = on;
    }

    public static void setLowLatencyEnabled(boolean on) {
        lowLatency = on;
    }

    public static void setSampleRateIndex(int index) {
        sampleRateIndex = index;
    }

    public static void setChannelIndex(int index) {
        channelIndex = index;
    }
}
