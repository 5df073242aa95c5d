/*
 * Reads Camera2 characteristics and turns them into engine types. getSupportedSizes gives the
 * SurfaceTexture output sizes, with aspect filtering on older legacy devices. getFpsScale and
 * scaleFpsRanges are used as a pair on the same range array so that every fps range ends up in
 * thousandths. listCameraIds walks the system's camera ids and keeps the first front camera, the
 * first back camera and every external one. It returns null when the camera service throws, so
 * callers must handle null as well as an empty list.
 */
package com.netease.nrtc.video.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.netease.nrtc.base.Resolution;
import com.netease.nrtc.base.Trace;

import java.util.ArrayList;
import java.util.List;

public class Camera2Helper {

    /**
     * Only the first range's upper bound is checked. If it is already 1000 or more the scale is 1;
     * otherwise values are multiplied by 1000. For example, [15,30] becomes [15000,30000], while
     * [15000,30000] is kept as is. An empty array yields 1000.
     */
    static int getFpsScale(Range<Integer>[] fpsArray) {
        int scale = 1000;
        if (fpsArray.length == 0) {
            return scale;
        }
        Range<Integer> range = fpsArray[0];
        int maxFps = range.getUpper();
        if (maxFps >= 1000) {
            scale = 1;
        }
        return scale;
    }

    /**
     * All SurfaceTexture output sizes are returned, except below API 22 at the LEGACY hardware
     * level, where only sizes matching the active sensor array's aspect ratio survive.
     */
    static List<Resolution> getSupportedSizes(CameraCharacteristics characteristic) {
        StreamConfigurationMap configs = characteristic.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        int supportLevel = characteristic.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        Size[] cameraSizes = configs.getOutputSizes(SurfaceTexture.class);
        Rect rect = characteristic.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        final List<Resolution> sizes = toSizeList(cameraSizes);
        if (Build.VERSION.SDK_INT < 22 && supportLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            // legacy devices: keep only sizes with the aspect ratio of the sensor's active array
            final List<Resolution> exclusiveSizes = new ArrayList<>();
            for (Resolution size : sizes) {
                // Cross-multiplying compares the two ratios without division or rounding. With a
                // 4000x3000 array, 1280x960 is kept (4000*960 = 3000*1280 = 3840000). 1280x720 is
                // dropped (2880000 against 3840000).
                if (rect.width() * size.getHeight() == rect.height() * size.getWidth()) {
                    exclusiveSizes.add(size);
                }
            }
            return exclusiveSizes;
        }
        return sizes;
    }

    /**
     * Copies each Size into a Resolution, keeping the input order.
     */
    private static List<Resolution> toSizeList(Size[] cameraSizes) {
        final List<Resolution> sizes = new ArrayList<>();
        for (Size size : cameraSizes) {
            sizes.add(new Resolution(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }

    /**
     * Both bounds are multiplied by the same scale, and the ranges keep their input order.
     */
    static List<CaptureConfig.FpsRange> scaleFpsRanges(Range<Integer>[] ranges, int scale) {
        final List<CaptureConfig.FpsRange> inputs = new ArrayList<>();
        for (Range<Integer> range : ranges) {
            inputs.add(new CaptureConfig.FpsRange(
                    range.getLower() * scale, range.getUpper() * scale));
        }
        return inputs;
    }

    /**
     * The result follows getCameraIdList order. A second or later front or back camera is counted
     * but not added, while each external camera is both added and counted.
     */
    static ArrayList<String> listCameraIds(CameraManager manager) {
        ArrayList<String> cameraIds = new ArrayList<>();
        // The counters cover every camera of each facing, not just those added, and are used only
        // for the summary log.
        int frontCameraCount = 0, backCameraCount = 0, extraCameraCount = 0;
        boolean foundFront = false, foundBack = false;
        try {
            String[] ids = manager.getCameraIdList();
            for (String id : ids) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                switch (facing) {
                    case CameraCharacteristics.LENS_FACING_FRONT:
                        if (!foundFront) {
                            foundFront = true;
                            cameraIds.add(id);
                        }
                        ++frontCameraCount;
                        break;
                    case CameraCharacteristics.LENS_FACING_BACK:
                        if (!foundBack) {
                            foundBack = true;
                            cameraIds.add(id);
                        }
                        ++backCameraCount;
                        break;
                    case CameraCharacteristics.LENS_FACING_EXTERNAL:
                        cameraIds.add(id);
                        ++extraCameraCount;
                        break;
                    default:
                        // A facing value outside front, back and external is logged and the camera
                        // is skipped.
                        Trace.warn("Camera2Helper", "unknown Camera facing: " + facing);
                }
            }
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            Trace.error("Camera2Helper", "getCamera characteristics failed");
            // Any security or access failure discards ids gathered so far and returns null instead
            // of a partial list.
            return null;
        }
        Trace.info("Camera2Helper", "frontCameraCount: " + frontCameraCount + " backCameraCount "
                + backCameraCount + " externalCameraCount " + extraCameraCount);
        return cameraIds;
    }
}
