// Stand-in for FaceUnity's FURenderer (no GPU renderer): queued events run at once, so a caller waiting on them goes on.
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.module.IFaceBeautyModule;

public class FURenderer {
    public interface OnTrackStatusChangedListener {
        void onTrackStatusChanged(int type, int status);
    }

    private final IFaceBeautyModule faceBeautyModule = new IFaceBeautyModule() {
    };

    public FURenderer(Context context) {
    }

    public IFaceBeautyModule getFaceBeautyModule() {
        return faceBeautyModule;
    }

    public void setOnTrackStatusChangedListener(OnTrackStatusChangedListener listener) {
    }

    public void queueEvent(Runnable event) {
        event.run();
    }

    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public void onCameraChanged(int cameraFacing, int cameraOrientation) {
    }

    public void onDeviceOrientationChanged(int deviceOrientation) {
    }
}
