// Stand-in for the NRTC SDK's FrameSource: where FileVideoCapturer pulls its frames from.
package com.netease.nrtc.video.capture;

import com.netease.nrtc.sdk.video.VideoFrame;

public interface FrameSource {
    VideoFrame getNextFrame() throws Exception;

    void close();
}
