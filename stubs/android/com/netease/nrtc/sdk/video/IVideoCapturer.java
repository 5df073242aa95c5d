// Stand-in for the NRTC SDK's IVideoCapturer: the video source contract the engine drives.
package com.netease.nrtc.sdk.video;

import android.content.Context;

import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public abstract class IVideoCapturer {
    public enum Type {
        CAMERA1, CAMERA2, FILE, SCREEN_CAST
    }

    public interface VideoCapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onFrameCaptured(VideoFrame frame, int frameRate, boolean isScreenShare);
    }

    public abstract Type getType();

    public abstract void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper,
                                    VideoCapturerObserver observer);

    public abstract void startCapture(int width, int height, int framerate);

    public abstract void stopCapture() throws InterruptedException;

    public abstract void changeCaptureFormat(int width, int height, int framerate);

    public abstract void dispose();
}
