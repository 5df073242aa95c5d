/*
 * Turns a touch point on the screen into a Camera1 focus or metering area and applies it, then
 * reports the result and returns the camera to continuous video focus. applyFocusArea maps the
 * point through calculateFocusRect into the camera's -1000..1000 area space and writes the area
 * into the camera parameters. For focus it then starts an auto-focus pass. The callback built in
 * the constructor reports the display-space rectangle that calculateFocusRect saved, so that field
 * links a request to its result. setCamera must be called before any area is applied, and reset
 * disables the controller.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.WindowManager;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.BaseCameraCapturer;

import java.util.ArrayList;
import java.util.List;

public class FocusAreaController {

    private String logTag = "AreaFocus";
    private Context context;
    private Camera mCamera;
    private Rect focusRect;
    private Camera.AutoFocusCallback autoFocusCallback;
    private BaseCameraCapturer.FocusAreaListener focusListener;

    FocusAreaController(Context context) {
        this.context = context;

        // Runs when the auto-focus pass ends; a failed pass reports null instead of the rectangle.
        autoFocusCallback = (success, camera) -> {
            Trace.info(logTag, "Camera AreaFocus success:" + success + " Rect: " + focusRect);
            if (focusListener != null) {
                focusListener.onFocusAreaChanged(success ? focusRect : null);
            }

            try {
                // Cancelling and clearing the one-shot auto focus, then switching to continuous
                // video where supported, leaves the camera refocusing on its own after a tap.
                camera.cancelAutoFocus();
                camera.autoFocus(null);

                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    // set the focus mode
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    Trace.info(logTag, "set focus mode continuous-video");
                }
                // Parameters are written even when continuous video is unsupported; any failure
                // here is only logged.
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                Trace.error(logTag, "Camera AreaFocus reset FOCUS_MODE_CONTINUOUS_VIDEO failed:" + e.getMessage());
            }
        };
    }

    void setCamera(final Camera camera) {
        mCamera = camera;
    }

    void reset() {
        context = null;
        mCamera = null;
        // With the callback cleared, applyFocusArea returns at once, so a reset controller ignores
        // further taps.
        autoFocusCallback = null;
        focusListener = null;
    }

    void applyFocusArea(float x, float y, int focusSize, boolean isMeteringArea) {
        if (mCamera == null || autoFocusCallback == null) {
            return;
        }
        try {
            // Metering and focus use the same rectangle computation, so both cover the same area.
            final Rect meRect = calculateFocusRect(x, y, 1.0f, focusSize);

            Camera.Parameters mParameters = mCamera.getParameters();
            if (!isMeteringArea) {
                // Any auto focus still running is cancelled before the mode and areas are
                // replaced.
                mCamera.cancelAutoFocus();
            }
            if (!isMeteringArea) {
                final Rect foRect = calculateFocusRect(x, y, 1.0f, focusSize);
                mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                // On a camera with no focus areas this returns without writing any parameters or
                // starting auto focus.
                if (mParameters.getMaxNumFocusAreas() <= 0) {
                    return;
                }
                List<Camera.Area> focusAreas = new ArrayList<>();
                // The single area carries weight 1000, the largest a Camera.Area accepts.
                focusAreas.add(new Camera.Area(foRect, 1000));
                mParameters.setFocusAreas(focusAreas);
            }
            if (mParameters.getMaxNumMeteringAreas() > 0 && isMeteringArea) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meRect, 1000));
                mParameters.setMeteringAreas(meteringAreas);
            }

            try {
                mCamera.setParameters(mParameters);
            }catch (Exception e){
                Trace.error(logTag, "focusArea failed: "+e.getMessage());
            }
            if (!isMeteringArea) {
                // Only a focus request starts auto focus; a metering request ends once the
                // parameters are set.
                mCamera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            Trace.warn(logTag, "Camera AreaFocus failed:" + e.getMessage());
        }
    }

    private int getDisplayRotation() {
        if (context == null) {
            return 0;
        }
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Yields one of the Surface rotation constants 0 to 3, which the switch below matches.
        return wm.getDefaultDisplay().getRotation();
    }

    private Rect calculateFocusRect(float x, float y, float coefficient, int focusSize) {
        // Without a context no rectangle can be computed, and null is returned.
        if (context == null) {
            return null;
        }

        // With a coefficient of 1.0 the camera-space size equals focusSize, e.g. 200.
        int areaSize = Float.valueOf(focusSize * coefficient).intValue(); // touch area
        int displayRotation = getDisplayRotation(); // phone direction

        // get the wm width and height
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // focusSize / 2 is integer division, so an odd size such as 101 gives a half size of 50.
        float halfSize = focusSize / 2;
        // focus rect in display coordinates, reported to the listener
        focusRect = new Rect(Math.round(x - halfSize), Math.round(y - halfSize),
                Math.round(x + halfSize), Math.round(y + halfSize));

        int transformedX = 0;
        int transformedY = 0;
        // Maps screen pixels to -1000..1000. For rotation 0 on a 1080x1920 display, the centre
        // point (540, 960) gives (0, 0) and the right edge x 1080 gives 1000. Rotation 1 negates
        // both axes, rotation 3 only x.
        switch (displayRotation) {
            case 0:
                transformedX = (int) (x / width * 2000 - 1000);
                transformedY = (int) (y / height * 2000 - 1000);
                break;
            case 1:
                transformedX = (int) (-x / width * 2000 + 1000);
                transformedY = (int) (-y / height * 2000 + 1000);
                break;
            case 2:
                transformedX = (int) (x / width * 2000 - 1000);
                transformedY = (int) (y / height * 2000 - 1000);
                break;
            case 3:
                transformedX = (int) (-x / width * 2000 + 1000);
                transformedY = (int) (y / height * 2000 - 1000);
                break;
        }

        // keep the area inside the camera's -1000..1000 coordinate space
        int halfAreaSize = areaSize / 2;
        // The axes are swapped here: left comes from the transformed y and top from the
        // transformed x.
        int left = clamp(transformedY - halfAreaSize, -1000, 1000);
        int top = clamp(transformedX - halfAreaSize, -1000, 1000);

        // Right and bottom are clamped separately from left and top, so near an edge the area
        // shrinks rather than moving inward.
        float right = left + areaSize;
        if (right > 1000) {
            right = 1000;
        } else if (right < -1000) {
            right = -1000;
        }

        // With areaSize 200 and a transformed x of 1000, top is 900 and bottom is cut from 1100 to
        // 1000.
        float bottom = top + areaSize;
        if (bottom > 1000) {
            bottom = 1000;
        } else if (bottom < -1000) {
            bottom = -1000;
        }
        // làm tròn các tham số
        RectF rectF = new RectF(left, top, right, bottom);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * Limits x to the inclusive range min..max.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
