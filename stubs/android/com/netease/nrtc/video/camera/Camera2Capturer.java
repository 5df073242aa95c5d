// Stand-in for the NRTC SDK's Camera2Capturer (the device's camera, not here): like the Camera1 stand-in, typed CAMERA2.
package com.netease.nrtc.video.camera;

public class Camera2Capturer extends Camera1Capturer {
    public Camera2Capturer(boolean activeCaptureOneFrameOnFreeze, boolean isTexture) {
        super(activeCaptureOneFrameOnFreeze, isTexture);
    }

    @Override
    public Type getType() {
        return Type.CAMERA2;
    }
}
