/*
 * Wraps one lazily created CameraXCapturer and forwards each capturer call to it, choosing the
 * camera API only when capture first starts. initialize stores the context, texture helper and
 * observer. startCapture builds the delegate from the requested size and frame rate, then passes
 * those stored values and the two listener proxies into it before starting. Other calls do nothing
 * or return a fixed default while no delegate exists, and dispose drops the delegate so the next
 * startCapture chooses the API again.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.BaseCameraCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.policy.VideoCodecPolicy;

public class CameraPolicyCapturer extends BaseCameraCapturer {

    /**
     * Null until the first startCapture and again after dispose; every forwarding method checks it
     * first.
     */
    private CameraXCapturer cameraDelegate;
    private IVideoCapturer.VideoCapturerObserver observer;
    private Context context;
    private SurfaceTextureHelper surfaceTextureHelper;

    private final String logTag = "CameraPolicyCapturer";

    /**
     * The two proxies stay the same objects for the capturer's lifetime. Listeners set before the
     * delegate exists, or swapped later, therefore reach it without rewiring the delegate.
     */
    private final CaptureEventProxy eventProxy = new CaptureEventProxy();
    private final CaptureStatusProxy statusProxy = new CaptureStatusProxy();

    public CameraPolicyCapturer(boolean isFrontFacing) {
        super(isFrontFacing, false);
    }

    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, VideoCapturerObserver observer) {
        this.context = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.observer = observer;
        // Does nothing on the first call because no delegate exists yet; startCapture uses the
        // stored values when it creates one. initialize therefore has to come before startCapture,
        // or the delegate is initialized with nulls.
        this.initDelegate();
    }

    @Override
    public Object getCurrentConfig() {
        return cameraDelegate == null ? null : cameraDelegate.getCurrentConfig();
    }

    @Override
    public void startCapture(int width, int height, int fps) {
        if (cameraDelegate == null) {
            // The chosen API is fixed for the delegate's life: later changeCaptureFormat calls do
            // not revisit it, and only dispose followed by startCapture does.
            boolean isSupportedCamera2 = VideoCodecPolicy.isSupportedSize(width, height, fps);
            // One support flag picks both the type and the third argument: a size the policy
            // accepts gives CAMERA2 with true, and any other gives CAMERA1 with false.
            cameraDelegate = new CameraXCapturer(activeCaptureOneFrameOnFreeze, isSupportedCamera2 ? IVideoCapturer.Type.CAMERA2 : IVideoCapturer.Type.CAMERA1, isSupportedCamera2);
            initDelegate();
        }

        cameraDelegate.startCapture(width, height, fps);
    }

    private void initDelegate() {
        if (cameraDelegate == null) {
            return;
        }
        // Listeners are set before initialize, so the delegate holds the proxies from the start.
        cameraDelegate.setCaptureListeners(eventProxy, statusProxy);
        cameraDelegate.initialize(context, surfaceTextureHelper, observer);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (cameraDelegate == null) {
            return;
        }
        cameraDelegate.stopCapture();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int fps) {
        if (cameraDelegate == null) {
            return;
        }
        cameraDelegate.changeCaptureFormat(width, height, fps);
    }

    @Override
    public void dispose() {
        if (cameraDelegate == null) {
            return;
        }
        cameraDelegate.dispose();
        // Clearing the field makes the getters fall back to their defaults and lets the next
        // startCapture create a fresh delegate.
        cameraDelegate = null;
    }

    @Override
    public IVideoCapturer.Type getType() {
        // Without a delegate the capturer reports CAMERA1, and below it the name "AUTO", zero
        // zoom, 0 from flash and switch, and no multiple cameras.
        return cameraDelegate == null ? IVideoCapturer.Type.CAMERA1 : cameraDelegate.getType();
    }

    @Override
    public String getName() {
        return cameraDelegate == null ? "AUTO" : cameraDelegate.getName();
    }

    @Override
    public void setZoom(int zoom) {
        if (cameraDelegate == null) {
            return;
        }
        cameraDelegate.setZoom(zoom);
    }

    @Override
    public int getCurrentZoom() {
        return cameraDelegate == null ? 0 : cameraDelegate.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        return cameraDelegate == null ? 0 : cameraDelegate.getMaxZoom();
    }

    @Override
    public int setFlash(boolean openFlash) {
        return cameraDelegate == null ? 0 : cameraDelegate.setFlash(openFlash);
    }

    @Override
    public int switchCamera() {
        return cameraDelegate == null ? 0 : cameraDelegate.switchCamera();
    }

    @Override
    public boolean hasMultipleCameras() {
        return cameraDelegate == null ? false : cameraDelegate.hasMultipleCameras();
    }

    @Override
    public void setMeteringAreas(final float x, final float y) {
        if (cameraDelegate == null) {
            return;
        }
        cameraDelegate.setMeteringAreas(x, y);
    }

    @Override
    public void setFocusAreas(final float x, final float y) {
        if (cameraDelegate == null) {
            return;
        }
        cameraDelegate.setFocusAreas(x, y);
    }

    @Override
    public final void setCaptureListeners(CaptureEventListener eventListener, CaptureStatusListener statusListener) {
        // Only the proxies' targets change while the delegate keeps holding the proxies, so this
        // works before or after capture starts; passing null mutes those events.
        eventProxy.setDelegate(eventListener);
        statusProxy.setDelegate(statusListener);
    }

    /**
     * Forwards camera events to the current target and silently drops them while none is set.
     */
    private static class CaptureEventProxy implements CaptureEventListener {

        private CaptureEventListener delegate;

        public void setDelegate(CaptureEventListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCameraError(String message) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraError(message);
        }

        @Override
        public void onCameraFreeze(String message) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraFreeze(message);
        }

        @Override
        public void onCameraOpening(String message) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraOpening(message);
        }

        @Override
        public void onFirstFrameAvailable() {
            if (delegate == null) {
                return;
            }
            delegate.onFirstFrameAvailable();
        }

        @Override
        public void onCameraClosed() {
            if (delegate == null) {
                return;
            }
            delegate.onCameraClosed();
        }
    }

    /**
     * Same forwarding for capture status and capture errors, dropped while no target is set.
     */
    private static class CaptureStatusProxy implements CaptureStatusListener {

        private CaptureStatusListener delegate;

        public void setDelegate(CaptureStatusListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCaptureStatus(boolean success) {
            if (delegate == null) {
                return;
            }
            delegate.onCaptureStatus(success);
        }

        @Override
        public void onCaptureError(String message) {
            if (delegate == null) {
                return;
            }
            delegate.onCaptureError(message);
        }
    }
}
