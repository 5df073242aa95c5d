// Stand-in for the NRTC SDK's VideoSender (the engine's send channel, not here): what a frame filter asks of it.
package com.netease.nrtc.video.channel;

import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.processing.FrameProcessor;

public interface VideoSender {
    FrameProcessor getFrameProcessor();

    EglBase.Context getEglContext();
}
