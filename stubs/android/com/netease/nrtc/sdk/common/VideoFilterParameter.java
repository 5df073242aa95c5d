// Stand-in for the NRTC SDK's VideoFilterParameter: what a frame processor is told about a frame.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
    public int displayRotation;
    public int frameRotation;
    public boolean isExternalMirror;
    public boolean isInternalMirrored;
}
