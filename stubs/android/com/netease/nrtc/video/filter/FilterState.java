// Stand-in for the NRTC SDK's FilterState: the send channel's filter and mirror settings, and a filter's results.
package com.netease.nrtc.video.filter;

import com.netease.nrtc.sdk.video.VideoFrame;

public class FilterState {
    private boolean copyFilterEnabled;
    private boolean glFilterEnabled;
    private int filterFormat;
    private int frameRotation;
    private int displayRotation;
    private boolean externalMirror;
    private boolean internalMirrored;
    private boolean localMirrorNeeded;
    private boolean remoteMirrorNeeded;
    private int outputRotation;
    private boolean dualInput;
    private VideoFrame mirrorFrame;

    public boolean isCopyFilterEnabled() {
        return copyFilterEnabled;
    }

    public boolean isGlFilterEnabled() {
        return glFilterEnabled;
    }

    public int getFilterFormat() {
        return filterFormat;
    }

    public int getFrameRotation() {
        return frameRotation;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public boolean isExternalMirror() {
        return externalMirror;
    }

    public boolean isInternalMirrored() {
        return internalMirrored;
    }

    public boolean isLocalMirrorNeeded() {
        return localMirrorNeeded;
    }

    public boolean isRemoteMirrorNeeded() {
        return remoteMirrorNeeded;
    }

    public void setOutputRotation(int outputRotation) {
        this.outputRotation = outputRotation;
    }

    public void setDualInput(boolean dualInput) {
        this.dualInput = dualInput;
    }

    public void setMirrorFrame(VideoFrame mirrorFrame) {
        this.mirrorFrame = mirrorFrame;
    }
}
