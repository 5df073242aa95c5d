// Stand-in for the NRTC SDK's CaptureConfig: a camera's capture size and frame-rate range.
package com.netease.nrtc.video.camera;

public class CaptureConfig {
    public static class FpsRange {
        public final int min;
        public final int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    public int width;
    public int height;
    public FpsRange framerate;
}
