// Stand-in for the NRTC SDK's RtcAudioCodec (the native engine's codec table, not here): knows no codec names.
package com.netease.nrtc.engine.rawapi;

public final class RtcAudioCodec {
    public static int codecIndex(String name) {
        return -1;
    }
}
