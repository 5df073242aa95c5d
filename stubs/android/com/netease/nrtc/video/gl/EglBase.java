// Stand-in for the NRTC SDK's EglBase (an EGL context, not here): does nothing.
package com.netease.nrtc.video.gl;

public class EglBase {
    public interface Context {
    }

    public void createSurface() {
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
