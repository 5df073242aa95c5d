// Stand-in for the NRTC SDK's CameraVideoCapturer: the camera controls on top of IVideoCapturer.
package com.netease.nrtc.sdk.video;

public abstract class CameraVideoCapturer extends IVideoCapturer {
    public abstract Object getCurrentConfig();

    public abstract String getName();

    public abstract void setZoom(int zoom);

    public abstract int getCurrentZoom();

    public abstract int getMaxZoom();

    public abstract int setFlash(boolean on);

    public abstract int switchCamera();

    public abstract boolean hasMultipleCameras();

    public abstract void setMeteringAreas(float x, float y);

    public abstract void setFocusAreas(float x, float y);
}
