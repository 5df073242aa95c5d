// Stand-in for the NRTC SDK's Camera1Capturer (the device's camera, not here): opens nothing and delivers no frames.
package com.netease.nrtc.video.camera;

import android.content.Context;

import com.netease.nrtc.video.capture.BaseCameraCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class Camera1Capturer extends BaseCameraCapturer {
    public Camera1Capturer(boolean activeCaptureOneFrameOnFreeze, boolean isTexture) {
        super(activeCaptureOneFrameOnFreeze, isTexture);
    }

    @Override
    public Type getType() {
        return Type.CAMERA1;
    }

    @Override
    public String getName() {
        return getType().name();
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper helper, VideoCapturerObserver observer) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public Object getCurrentConfig() {
        return null;
    }

    @Override
    public void setZoom(int zoom) {
    }

    @Override
    public int getCurrentZoom() {
        return 0;
    }

    @Override
    public int getMaxZoom() {
        return 0;
    }

    @Override
    public int setFlash(boolean on) {
        return -1;
    }

    @Override
    public int switchCamera() {
        return -1;
    }

    @Override
    public boolean hasMultipleCameras() {
        return false;
    }

    @Override
    public void setMeteringAreas(float x, float y) {
    }

    @Override
    public void setFocusAreas(float x, float y) {
    }
}
