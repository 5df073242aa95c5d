// Stand-in for the NRTC SDK's VideoUtils: buffer size of a 4:2:0 frame.
package com.netease.nrtc.utility.video;

public final class VideoUtils {
    public static int calcBufferSize(int format, int width, int height) {
        return width * height * 3 / 2;
    }
}
