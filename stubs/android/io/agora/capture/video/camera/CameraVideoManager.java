// Stand-in for Agora capture's CameraVideoManager (no camera): keeps the settings and reports a first frame of the set size when capture starts.
package io.agora.capture.video.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.agora.capture.framework.modules.processors.IPreprocessor;

public class CameraVideoManager {
    private final IPreprocessor preprocessor;
    private VideoCapture.VideoCaptureStateListener listener;
    private int width = 640;
    private int height = 480;
    private boolean capturing;

    public CameraVideoManager(Context context, IPreprocessor preprocessor) {
        this.preprocessor = preprocessor;
    }

    public IPreprocessor getPreprocessor() {
        return preprocessor;
    }

    public void setCameraStateListener(VideoCapture.VideoCaptureStateListener listener) {
        this.listener = listener;
    }

    public void setPictureSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Frame rate, facing, the preview view and camera switching have no effect here, while the
     * capture library's manager applies each of them to the camera and its preview.
     */
    public void setFrameRate(int frameRate) {
    }

    public void setFacing(int facing) {
    }

    public void setLocalPreview(View preview) {
    }

    public void startCapture() {
        if (capturing) return;
        capturing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (capturing && listener != null) listener.onFirstCapturedFrame(width, height);
        });
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera() {
    }
}
