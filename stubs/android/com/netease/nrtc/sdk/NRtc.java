// Stand-in for the NRTC SDK's NRtc facade: only its version.
package com.netease.nrtc.sdk;

public final class NRtc {
    public static class Version {
        public final String versionName;

        Version(String versionName) {
            this.versionName = versionName;
        }
    }

    public static Version version() {
        return new Version("stand-in");
    }
}
