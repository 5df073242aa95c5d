/*
 * Wraps either a Camera2 or a Camera1 capturer and forwards each capture call to it, while
 * listening to its failure events to recover. On a recoverable failure it stops the inner capturer
 * and builds a replacement of the chosen type or frame mode. It then initializes that replacement
 * with the saved context, texture helper and observer, and restarts capture after a delay with the
 * last requested size and frame rate. All timers run on a main-looper handler. The initialized and
 * started flags gate initialize and startCapture, so a replacement can only be initialized after
 * they are cleared.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.config.CaptureOption;
import com.netease.nrtc.config.ConfigManager;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.BaseCameraCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class CameraXCapturer extends BaseCameraCapturer{
    private CameraVideoCapturer capturer;
    /**
     * Last config read from the inner capturer, kept so a type switch can reuse its size and rate
     * after the inner capturer is dropped.
     */
    private CaptureConfig currentConfig;
    /**
     * Last requested width, height and frame rate, replayed by restartRunnable after a switch.
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFramerate;
    private Context appContext;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;
    private IVideoCapturer.Type capturerType;
    /**
     * Target type for the next retry, set by the failure handler just before retryRunnable is
     * posted.
     */
    private IVideoCapturer.Type fallbackType;
    private boolean isTexture;
    private final int openTimeoutMs = 4000;
    private final int retryDelayMs = 500;
    private final int switchDelayMs = 1000;
    /**
     * Same-type retries allowed before falling back; retryCount counts down from this value.
     */
    private final int maxRetryCount = 1;
    private int retryCount;
    /**
     * Set by initialize and cleared on stop, failure or switch; startCapture throws while it is
     * false.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();
    private Handler mainHandler;
    /**
     * Registered on the inner capturer during initialize, so it follows each replacement built by
     * switchCaptureType.
     */
    CapturerEventObserver cameraEventObserver = new CapturerEventObserver() {
        @Override
        public void onCaptureCreated() {
            Trace.info("CameraXCapture", "createCapture:  " + capturerType + " Done ! isTexture: " + isTexture);
            started.set(true);
            // The camera opened, so the timeout report and any pending restart are no longer
            // needed.
            mainHandler.removeCallbacks(openTimeoutRunnable);
            mainHandler.removeCallbacks(restartRunnable);
        }

        @Override
        public void onFailure(FailureType type, String desc) {
            Trace.info("CameraXCapture", "onFailure type: " + type + " , " + desc);
            initialized.set(false);
            started.set(false);
            mainHandler.removeCallbacks(openTimeoutRunnable);
            mainHandler.removeCallbacks(restartRunnable);
            // With retryCount starting at 1, two ERRORs on Camera2 give one Camera2 retry and then
            // a switch to Camera1. Two more ERRORs give one Camera1 retry and then stop.
            switch (type) {
                case ERROR:
                case FREEZE:
                    // retry
                    if (retryCount > 0) {
                        retryCount--;
                        // Retrying with the current type recreates the same kind of capturer.
                        fallbackType = capturerType;
                        mainHandler.postDelayed(retryRunnable, retryDelayMs);
                    } else {
                        if(capturerType == Type.CAMERA2){
                            fallbackType = Type.CAMERA1;
                            mainHandler.postDelayed(retryRunnable, retryDelayMs);
                            // Refilled so Camera1 gets its own same-type retry before giving up.
                            retryCount = maxRetryCount;
                        }else{
                            initialized.set(false);
                            started.set(false);
                            Trace.error("CameraXCapture","very bad luck, both Camera1 and Camera2 are failed!!!");
                        }
                    }
                    break;
                // retryCount is left unchanged here, so the Camera1 capturer gets whatever retries
                // remain.
                case NO_CAMERA2:
                    // fall back to camera1
                    fallbackType = Type.CAMERA1;
                    mainHandler.postDelayed(retryRunnable, retryDelayMs);
                    break;
                case LOW_PERFORMANCE:
                    // falling back to texture
                    if (!isTexture) {
                        isTexture = true;
                        mainHandler.postDelayed(retryRunnable, retryDelayMs);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted by startCapture; it only reports the slow open through the events handler and does
     * not stop or switch the camera.
     */
    private final Runnable openTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // notify open timeout
            Trace.error("CameraXCapture","Notice this device!!! It takes " + openTimeoutMs  + " to open " + capturerType);
            if (eventsHandler != null) {
                eventsHandler.onCameraError("Camera failed to start within timeout !!!");
            }
        }
    };

    private final Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // backup: 可以将当前的request，做临时的变化： camera2-»-camera1；或者 显示格式纹理<-->buffer形式。
            switchCaptureType(capturerType, fallbackType, isTexture);
        }
    };

    /**
     * Posted by switchCaptureType; startCapture throws unless the replacement's initialize has set
     * the initialized flag.
     */
    private final Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            startCapture(captureWidth, captureHeight, captureFramerate);
        }
    };

    public CameraXCapturer(boolean activeCaptureOneFrameOnFreeze, Type prefer, boolean isTexture) {
        super(activeCaptureOneFrameOnFreeze, isTexture);
        // The preference is honoured only for CAMERA2; any other preference, or an unusable
        // Camera2, selects Camera1.
        boolean isUseCamera2 = isCamera2Usable() && (prefer == Type.CAMERA2);
        if (isUseCamera2) {
            capturer = new Camera2Capturer(activeCaptureOneFrameOnFreeze, isTexture);
            capturerType = capturer.getType();
            this.isTexture = isTexture;
        } else {
            capturer = new Camera1Capturer(activeCaptureOneFrameOnFreeze, isTexture);
            capturerType = capturer.getType();
            this.isTexture = isTexture;
        }
        // Starts full so the first failure of either type gets one same-type retry.
        retryCount = maxRetryCount;
        // Main-looper handler, so the timeout, retry and restart runnables all run on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public CameraXCapturer(boolean activeCaptureOneFrameOnFreeze, boolean isTexture) {
        super(activeCaptureOneFrameOnFreeze, isTexture);

        // Unlike the other constructor, this one picks Camera2 whenever it is usable.
        if (isCamera2Usable()){
            capturer = new Camera2Capturer(activeCaptureOneFrameOnFreeze, isTexture);
            capturerType = capturer.getType();
            this.isTexture = isTexture;
        } else {
            capturer = new Camera1Capturer(activeCaptureOneFrameOnFreeze, isTexture);
            capturerType = capturer.getType();
            this.isTexture = isTexture;
        }
        retryCount = maxRetryCount;
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper,
                           IVideoCapturer.VideoCapturerObserver capturerObserver) {
        // capturerObserver
        Trace.info("CameraXCapture","initialize  start");
        if (applicationContext == null) {
            throw new RuntimeException("applicationContext is null.");
        }
        // getAndSet makes a second call a no-op. switchCaptureType clears the flag first so that
        // the replacement capturer is initialized here.
        if (initialized.getAndSet(true)) {
            Trace.warn("CameraXCapture","duplicate initialize");
            return;
        }
        this.appContext = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;

        if(capturer!=null) {
            capturer.initialize(applicationContext, surfaceTextureHelper, capturerObserver);
            // The event observer is attached only to capturers that implement ObserverSetter;
            // others report no failures to this wrapper.
            if ((capturer instanceof ObserverSetter) && (cameraEventObserver != null))
                ((ObserverSetter) capturer).setEventObserver(cameraEventObserver);
            // Handlers are forwarded only when at least one of them is set.
            if ((capturer instanceof BaseCameraCapturer)
                    && ((eventsHandler != null)|| (cameraObserver != null) )) {
                ((BaseCameraCapturer) capturer).setHandlers(eventsHandler,cameraObserver);
            }
        }
        Trace.info("CameraXCapture","initialize  end");

    }

    private void switchCaptureType(Type fromType, Type toType, boolean isTexture){

        Trace.info("CameraXCapture","switch fromType:  " + fromType + " toType: " + toType);
        if(capturer!=null) {
            try {
                // The config is read before stopping so its size and rate survive the capturer
                // being dropped.
                currentConfig = (CaptureConfig) capturer.getCurrentConfig();
                capturer.stopCapture();
                capturer = null;
                initialized.set(false);
                started.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(currentConfig!=null) {
            captureWidth = currentConfig.width;
            captureHeight = currentConfig.height;
            // The stored maximum frame rate is divided by 1000, so a max of 30000 restarts capture
            // at 30.
            captureFramerate = currentConfig.framerate.max/1000;
        }
        switch (toType){
            case CAMERA1:
                // Built with this.isTexture, which the LOW_PERFORMANCE branch may already have
                // switched to true.
                capturer = new Camera1Capturer(activeCaptureOneFrameOnFreeze, this.isTexture);
                break;
            case CAMERA2:
                capturer = new Camera2Capturer(activeCaptureOneFrameOnFreeze, this.isTexture);
                break;
            default:
                capturer = new Camera1Capturer(activeCaptureOneFrameOnFreeze, this.isTexture);
                break;
        }

        initialize(appContext, surfaceTextureHelper, capturerObserver);
        mainHandler.removeCallbacks(restartRunnable);
        // Any earlier pending restart is removed first, so back-to-back switches start capture
        // only once, one second after the last switch.
        mainHandler.postDelayed(restartRunnable, switchDelayMs);
        // Updated after the switch, so the next failure's fallback decision sees the new type.
        capturerType = toType;
        this.isTexture = isTexture;
    }

    @Override
    public Object getCurrentConfig() {
        if(capturer!=null) {
            currentConfig = (CaptureConfig) capturer.getCurrentConfig();
        }
        return currentConfig;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Trace.info("CameraXCapture","startCapture start");

        if (!initialized.get()) {
            throw new IllegalStateException("startCapture called in uninitialized state");
        }

        // started is set before the inner start, so a failure reported during start can clear it
        // again.
        if (started.getAndSet(true)) {
            Trace.warn("CameraXCapture","Camera has already been started,pls stop camera before start camera again");
            return;
        }

        // report if the camera does not open in time
        mainHandler.postDelayed(openTimeoutRunnable, openTimeoutMs);

        // Saved so that a restart after a type switch asks for the same format.
        captureWidth = width;
        captureHeight = height;
        captureFramerate = framerate;
        if(capturer!=null) {
            capturer.startCapture(width, height, framerate);
            // Refreshed after starting so a later switch can read the config the inner capturer
            // settled on.
            currentConfig = (CaptureConfig) capturer.getCurrentConfig();
        }
        Trace.info("CameraXCapture","startCapture end");
    }

    @Override
    public void stopCapture() throws InterruptedException {
        // camera close
        mainHandler.removeCallbacks(openTimeoutRunnable);
        // All three timers are cancelled, so no pending retry or restart revives the camera after
        // an explicit stop.
        mainHandler.removeCallbacks(restartRunnable);
        mainHandler.removeCallbacks(retryRunnable);
        if(capturer!=null) {
            capturer.stopCapture();
        }
        // Clearing initialized means initialize must run again before the next startCapture.
        initialized.set(false);
        started.set(false);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Saved even when there is no inner capturer, so a later restart uses the new format.
        captureWidth = width;
        captureHeight = height;
        captureFramerate = framerate;
        if(capturer!=null) {
            capturer.changeCaptureFormat(width, height, framerate);
        }
    }

    @Override
    public void dispose() {
        // Dispose cancels the timers but leaves the flags and the inner capturer reference as they
        // are.
        mainHandler.removeCallbacks(openTimeoutRunnable);
        mainHandler.removeCallbacks(restartRunnable);
        mainHandler.removeCallbacks(retryRunnable);
        if(capturer!=null) {
            capturer.dispose();
        }
    }

    @Override
    public IVideoCapturer.Type getType(){
        if(capturer!=null)
        return capturer.getType();
        // Null means there is no inner capturer to ask.
        return null;
    }

    @Override
    public void setZoom(int level) {
        if(capturer!=null) {
            capturer.setZoom(level);
        }
    }

    @Override
    public int getCurrentZoom() {
        if(capturer!=null) {
            return capturer.getCurrentZoom();
        }
        // -1 is the no-capturer result here and in getMaxZoom, setFlash and switchCamera.
        return -1;
    }

    @Override
    public int getMaxZoom() {
        if(capturer!=null) {
            return capturer.getMaxZoom();
        }
        return -1;
    }

    @Override
    public int setFlash(boolean on) {
        if(capturer!=null) {
            return capturer.setFlash(on);
        }
        return -1;
    }

    @Override
    public int switchCamera() {
        if(capturer!=null) {
            return capturer.switchCamera();
        }
        return -1;

    }

    @Override
    public boolean hasMultipleCameras() {
        if(capturer!=null) {
            return capturer.hasMultipleCameras();
        }
        return false;
    }

    @Override
    public void setMeteringAreas(float xNormalized, float yNormalized) {
        if(capturer!=null) {
            capturer.setMeteringAreas(xNormalized, yNormalized);
        }
    }

    @Override
    public void setFocusAreas(float xNormalized, float yNormalized) {
        if(capturer!=null) {
            capturer.setFocusAreas(xNormalized, yNormalized);
        }
    }

    @Override
    public String getName() {
        if(capturer!=null) {
            // The suffix shows the frame mode, for example a Camera2 name followed by "_TEX" when
            // texture output is on, or "_BUF" otherwise.
            return capturer.getName() +( isTexture? "_TEX":"_BUF");
        }
        return null;
    }

    private boolean isCamera2Usable() {
        // When the DISABLE_CAMERA2 option is set, Camera2 needs that option false and API level 21
        // or higher; otherwise only the API level is checked.
        if (ConfigManager.contains(CaptureOption.DISABLE_CAMERA2)) {
            return !ConfigManager.getBoolean(CaptureOption.DISABLE_CAMERA2, false) && Build.VERSION.SDK_INT >= 21;
        }
        else {
            return Build.VERSION.SDK_INT >= 21;
        }
    }
}
