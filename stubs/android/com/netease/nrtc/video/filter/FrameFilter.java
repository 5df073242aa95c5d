// Stand-in for the NRTC SDK's FrameFilter: one step of the send-side frame filter chain.
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;

public abstract class FrameFilter {
    abstract VideoFrame filter(FilterState state, VideoFrame frame);

    abstract void release();
}
