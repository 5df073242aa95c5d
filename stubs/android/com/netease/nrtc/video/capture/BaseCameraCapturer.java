// Stand-in for the NRTC SDK's BaseCameraCapturer: the camera capturers' shared listeners and flags.
package com.netease.nrtc.video.capture;

import android.graphics.Rect;

import com.netease.nrtc.sdk.video.CameraVideoCapturer;

public abstract class BaseCameraCapturer extends CameraVideoCapturer {
    public interface FocusAreaListener {
        void onFocusAreaChanged(Rect rect);
    }

    public interface CaptureEventListener {
        void onCameraError(String message);

        void onCameraFreeze(String message);

        void onCameraOpening(String message);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    public interface CaptureStatusListener {
        void onCaptureStatus(boolean success);

        void onCaptureError(String message);
    }

    protected final boolean activeCaptureOneFrameOnFreeze;
    protected CaptureEventListener eventsHandler;
    protected CaptureStatusListener cameraObserver;

    public BaseCameraCapturer(boolean activeCaptureOneFrameOnFreeze, boolean isTexture) {
        this.activeCaptureOneFrameOnFreeze = activeCaptureOneFrameOnFreeze;
    }

    public void setHandlers(CaptureEventListener eventsHandler, CaptureStatusListener cameraObserver) {
        this.eventsHandler = eventsHandler;
        this.cameraObserver = cameraObserver;
    }

    public void setCaptureListeners(CaptureEventListener eventListener, CaptureStatusListener statusListener) {
        setHandlers(eventListener, statusListener);
    }
}
