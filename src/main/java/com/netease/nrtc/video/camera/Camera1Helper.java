/*
 * Converts the legacy Camera API's preview sizes and fps ranges into the engine's Resolution and
 * CaptureConfig.FpsRange lists, and answers camera count and front-facing queries.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;

import com.netease.nrtc.base.Resolution;
import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.List;

public class Camera1Helper {

    /**
     * Each Size becomes one Resolution in the same order, and an empty input gives an empty list.
     */
    static List<Resolution> convertSizes(List<Camera.Size> cameraSizes) {
        final List<Resolution> sizes = new ArrayList<>();
        for (Camera.Size size : cameraSizes) {
            sizes.add(new Resolution(size.width, size.height));
        }
        return sizes;
    }

    /**
     * Each int[] is read at the Camera.Parameters min and max index positions, so the arrays must
     * have the layout that getSupportedPreviewFpsRange returns.
     */
    static List<CaptureConfig.FpsRange> convertFpsRanges(List<int[]> cameraFpsRanges) {
        final List<CaptureConfig.FpsRange> fpsRanges = new ArrayList<>();
        for (int[] range : cameraFpsRanges) {
            fpsRanges.add(new CaptureConfig.FpsRange(
                    range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
        }
        return fpsRanges;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean isFrontCamera(int cameraId) {
        // An id outside [0, getNumberOfCameras()) returns false without querying the camera. So
        // false can mean back-facing, out of range, or a failed query.
        if (cameraId >= 0 && cameraId < getCameraCount()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(cameraId, info);
                return isFrontFacing(info);
            } catch (Exception e) {
                // A getCameraInfo failure is logged and falls through to false rather than
                // propagating.
                Trace.error("Camera1Helper_J", "getCameraInfo failed on index " + cameraId + " :" + e.getMessage());
            }
        }
        return false;
    }
}
