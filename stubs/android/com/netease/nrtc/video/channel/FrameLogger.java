// Stand-in for the NRTC SDK's FrameLogger: logs a frame's size and rotation.
package com.netease.nrtc.video.channel;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.filter.FilterState;

public class FrameLogger {
    public void log(String prefix, FilterState state, VideoFrame.Buffer buffer, int rotation) {
        Trace.debug("FrameLogger", prefix + buffer.getWidth() + "x" + buffer.getHeight() + " rotation " + rotation);
    }
}
