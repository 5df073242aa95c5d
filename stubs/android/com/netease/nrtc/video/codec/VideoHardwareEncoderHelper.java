// Stand-in for the NRTC SDK's VideoHardwareEncoderHelper: the hardware encoder switch (no codec probing here).
package com.netease.nrtc.video.codec;

public final class VideoHardwareEncoderHelper {
    private static volatile boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isSupported() {
        return true;
    }
}
