// Stand-in for the NRTC SDK's SurfaceTextureHelper (GL texture frames, not here): a capture thread's handler and a SurfaceTexture that delivers no frames.
package com.netease.nrtc.video.gl;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.netease.nrtc.sdk.video.VideoFrame;

public class SurfaceTextureHelper {
    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private final Handler handler;
    private SurfaceTexture surfaceTexture;

    public SurfaceTextureHelper(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    public void setTextureSize(int width, int height) {
        getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
    }

    public void stopListening() {
    }

    public VideoFrame.TextureBuffer createTextureBuffer(int width, int height, Matrix transformMatrix) {
        throw new UnsupportedOperationException("no GL texture frames here");
    }
}
