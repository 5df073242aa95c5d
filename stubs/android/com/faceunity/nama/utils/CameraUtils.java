// Stand-in for FaceUnity's CameraUtils: the usual sensor orientation of a phone's back (0) and front (1) camera.
package com.faceunity.nama.utils;

public class CameraUtils {
    public static int getCameraOrientation(int cameraFacing) {
        return cameraFacing == 1 ? 270 : 90;
    }
}
