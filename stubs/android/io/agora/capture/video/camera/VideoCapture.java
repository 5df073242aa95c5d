// Stand-in for Agora capture's VideoCapture: the camera state listener.
package io.agora.capture.video.camera;

public abstract class VideoCapture {
    public interface VideoCaptureStateListener {
        void onFirstCapturedFrame(int width, int height);

        void onCameraCaptureError(int error, String message);
    }
}
