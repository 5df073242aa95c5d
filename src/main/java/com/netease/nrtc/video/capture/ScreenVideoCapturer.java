/*
 * Captures the device screen through MediaProjection into the texture helper's SurfaceTexture and
 * sends each frame to the observer. initialize stores the context, helper and observer.
 * startCapture uses the permission result Intent from the constructor to open the projection,
 * creates a virtual display that draws into that texture, and starts listening for frames.
 * changeCaptureFormat rebuilds the virtual display at a new size. stopCapture tears everything
 * down on the helper's handler thread, which also receives projection callbacks. The lifecycle
 * methods are synchronized on the capturer.
 */
package com.netease.nrtc.video.capture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.thread.ThreadHelper;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;

@TargetApi(21)
public class ScreenVideoCapturer extends IVideoCapturer {
    /**
     * Passed as the virtual display's density.
     */
    private static int VIRTUAL_DISPLAY_DPI = 400;
	private static final String TAG = "ScreenVideoCapturer";

	private Context mApplicationContext;

	private MediaProjectionManager mMediaProjectionManager;
	private MediaProjection mMediaProjection;
	private VirtualDisplay mVirtualDisplay;
	private VideoCapturerObserver mObserver;
    private SurfaceTextureHelper mSurfaceTextureHelper;

	private int mWidth;
	private int mHeight;

	/**
	 * Rejects a second initialize and gates startCapture; dispose clears it.
	 */
	private boolean mInitialized = false;
	private byte[] tempBuffer = null;

	/**
	 * Must be the result data of an approved screen-capture request, since startCapture presents
	 * it with RESULT_OK.
	 */
	private final Intent mMediaProjectionPermissionResultData;
	private final MediaProjection.Callback mMediaProjectionCallback;

	public ScreenVideoCapturer(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
		mMediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
		mMediaProjectionCallback = mediaProjectionCallback;
	}

    @Override
    public synchronized void initialize(final Context applicationContext,
                                        final SurfaceTextureHelper surfaceTextureHelper,
                                        final VideoCapturerObserver capturerObserver) {
        Trace.info(TAG, "initialize...");

        // A repeated initialize keeps the first context, helper and observer.
        if (mInitialized) {
            Trace.warn(TAG, "duplicate initialize");
            return;
        }

        if (capturerObserver == null) {
            throw new RuntimeException("capturerObserver not set.");
        }
        mObserver = capturerObserver;
        if (surfaceTextureHelper == null) {
            throw new RuntimeException("surfaceTextureHelper not set.");
        }
        if (applicationContext == null) {
            throw new RuntimeException("applicationContext not set.");
        }

        mSurfaceTextureHelper = surfaceTextureHelper;
        mApplicationContext = applicationContext;

        // Fetched once here and reused by every startCapture.
        mMediaProjectionManager = (MediaProjectionManager)
                applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        mInitialized = true;
    }

	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics realMetrics = new DisplayMetrics();
		WindowManager windowManager =
				(WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Real metrics give the full display size, which decides the orientation used below.
		display.getRealMetrics(realMetrics);
		return realMetrics;
	}

	@Override
	public synchronized void startCapture(int width, int height, int framerate) {
		Trace.info(TAG, "startCapture:" + width + "x" + height + "@" + framerate);

		// Starting without initialize throws, while stopping or changing the format only logs a
		// warning.
		if (!mInitialized) {
			throw new IllegalStateException("startCapture called in uninitialized state");
		}

		DisplayMetrics metrics = getDisplayMetrics();
		boolean isLandscapeScreen = metrics.widthPixels > metrics.heightPixels;
		boolean isLandscapeWidth = width > height;
		// The requested size is turned to match the screen's orientation. On a portrait 1080x2340
		// screen a 1280x720 request becomes 720x1280, while a 720x1280 request is kept.
		if (isLandscapeScreen == isLandscapeWidth) {
			mWidth = width;
			mHeight = height;
		} else {
			mWidth = height;
			mHeight = width;
		}

		mMediaProjection = mMediaProjectionManager.getMediaProjection(
				Activity.RESULT_OK,
				mMediaProjectionPermissionResultData);

		// Projection callbacks arrive on the helper's handler thread.
		mMediaProjection.registerCallback(mMediaProjectionCallback, mSurfaceTextureHelper.getHandler());
		createVirtualDisplay();

        // The start is reported before the first frame arrives.
        mObserver.onCapturerStarted(true);
        mSurfaceTextureHelper.startListening((oesTextureId, matrix, timeStamp) -> {
            // Each frame is wrapped at the current mWidth x mHeight, so a size change applies from
            // the next frame on. Rotation is 0 and the timestamp is elapsedRealtime in
            // milliseconds.
            VideoFrame.TextureBuffer textureBuffer = mSurfaceTextureHelper.createTextureBuffer(mWidth, mHeight, RenderCommon.convertMatrix(matrix));
            VideoFrame videoFrame = new VideoFrame(textureBuffer, 0, SystemClock.elapsedRealtime());
            // The reported frame rate is always 30, whatever framerate startCapture received.
            if (mObserver != null)
                mObserver.onFrameCaptured(videoFrame, 30, false);
            videoFrame.release();
        });
	}

	private void createVirtualDisplay() {
        // The texture is resized first so its buffers match the virtual display being created.
        mSurfaceTextureHelper.setTextureSize(mWidth, mHeight);
		// The display draws into a new Surface over the helper's SurfaceTexture; its callback only
		// logs pause, resume and stop.
		mVirtualDisplay = mMediaProjection.createVirtualDisplay("NRTC_ScreenCapture",
				mWidth, mHeight, VIRTUAL_DISPLAY_DPI,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC | DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
				new Surface(mSurfaceTextureHelper.getSurfaceTexture()),
                new VirtualDisplay.Callback() {
                    @Override
                    public void onPaused() {
                        super.onPaused();
                        Trace.debug(TAG, "VirtualDisplay.Callback->onPaused");
                    }

                    @Override
                    public void onResumed() {
                        super.onResumed();
                        Trace.debug(TAG, "VirtualDisplay.Callback->onResumed");
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        Trace.debug(TAG, "VirtualDisplay.Callback->onStopped");
                    }
                }, null);
	}

    @Override
	public synchronized void stopCapture() throws InterruptedException {
		Trace.info(TAG, "stopCapture");
        if(!mInitialized){
            Trace.warn(TAG, "stopCapture ignored!");
        }

        // Teardown runs on the helper's handler thread. Listening stops first, so no frame is
        // wrapped after the display and projection are released. The observer is told next, and
        // the display and projection are then freed and nulled, so a repeated stop skips them.
        ThreadHelper.runOnHandler(mSurfaceTextureHelper.getHandler(), () -> {
            mSurfaceTextureHelper.stopListening();
            if (mObserver != null)
                mObserver.onCapturerStopped();
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }
            if (mMediaProjection != null) {
                // The callback is unregistered before stop, so this stop is not reported to it.
                mMediaProjection.unregisterCallback(mMediaProjectionCallback);
                mMediaProjection.stop();
                mMediaProjection = null;
            }
        });
	}

	@Override
	public synchronized void changeCaptureFormat(int width, int height, int framerate) {
		Trace.info(TAG, "changeCaptureFormat:" + width + "x" + height + "@" + framerate);

		if (!mInitialized) {
            Trace.warn(TAG, "changeCaptureFormat ignored!");
		}

		DisplayMetrics metrics = getDisplayMetrics();
        boolean isLandscapeScreen = metrics.widthPixels > metrics.heightPixels;
        boolean isLandscapeWidth = width > height;
		// Same orientation rule as startCapture.
		if (isLandscapeScreen == isLandscapeWidth) {
			mWidth = width;
			mHeight = height;
		} else {
			mWidth = height;
			mHeight = width;
		}

		// With no display, because capture was never started or is already stopped, only the
		// fields change; the next startCapture recomputes them from its own arguments.
		if (mVirtualDisplay == null) {
			return;
		}

        // On the handler thread the old display is released and a new one is built at the new
        // size, which also resizes the texture.
        ThreadHelper.runOnHandler(mSurfaceTextureHelper.getHandler(), () -> {
            mVirtualDisplay.release();
            createVirtualDisplay();
        });
	}

	@Override
	public synchronized void dispose() {
		Trace.info(TAG, "dispose");
		// Only clears the flag; stopCapture, not dispose, releases the projection and display, and
		// a later initialize is accepted again.
		mInitialized = false;
	}

	@Override
	public Type getType() {
		return Type.SCREEN_CAST;
	}
}
