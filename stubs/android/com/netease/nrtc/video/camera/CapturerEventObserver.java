// Stand-in for the NRTC SDK's CapturerEventObserver: how a camera capturer reports opening and failing.
package com.netease.nrtc.video.camera;

public interface CapturerEventObserver {
    enum FailureType {
        ERROR, FREEZE, NO_CAMERA2, LOW_PERFORMANCE
    }

    void onCaptureCreated();

    void onFailure(FailureType type, String desc);
}
