// Stand-in for the NRTC SDK's FrameProcessor: the app-supplied beauty/filter hook a send channel may carry.
package com.netease.nrtc.video.processing;

import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

public interface FrameProcessor {
    boolean processBytes(com.netease.nrtc.sdk.common.VideoFrame frame, boolean maybeDualInput);

    boolean processFrame(VideoFrame frame, VideoFrame[] results, VideoFilterParameter parameter);
}
