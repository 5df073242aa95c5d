/*
 * Plays frames read from a video file as a capturer, pushing one frame to the observer per tick on
 * the texture helper's thread. startCapture posts a self-rescheduling task that reads the next
 * frame, hands it to the observer and releases it. The task paces itself at 1000 / framerate
 * milliseconds until stopCapture or dispose clears the running flag and removes it. dispose also
 * closes the reader, and initialize reopens it when needed.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.FileFrameReader;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import java.io.IOException;

public class FileVideoCapturer extends IVideoCapturer {
    private static final String TAG = "GenericFileVideoCapturer";
    private final String inputFile;
    private int mFrameRate = 15;
    private FrameSource videoReader;
    private VideoCapturerObserver observer;
    /**
     * Both volatile fields are written from the caller's thread and read by the tick task on the
     * handler thread.
     */
    private volatile Handler mHandler;
    private volatile boolean isRunning = false;
    /**
     * Default pacing that matches the default 15 fps: 1000 / 15 = 66 ms.
     */
    private int delayTime = 66;
    private long nextFrameTime;

    public FileVideoCapturer(String inputFile) throws IOException {
        this.inputFile = inputFile;
        videoReader = createReader(inputFile);
    }

    @Override
    public Type getType() {
        return Type.FILE;
    }

    private FileFrameReader createReader(String inputFile) throws IOException {
        try {
            return new FileFrameReader(inputFile);
        } catch (IOException e) {
            Trace.error(TAG, "Could not open video file: " + inputFile);
            throw e;
        }
    }

    private void tick(){
        if (videoReader == null) {
            return;
        }

        VideoFrame frame;
        try {
            frame = videoReader.getNextFrame();
        }catch (Exception e){
            Trace.error(TAG , "getNextFrame exception "+e);
            // A read failure skips only this tick; the task keeps running and tries again at the
            // next one.
            return;
        }

        if(observer != null) {
            observer.onFrameCaptured(frame,mFrameRate,false);
        }
        // The capturer releases its frame as soon as the observer call returns.
        frame.release();
    }

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Checked first so that a tick re-posted just before stopCapture removed callbacks
            // still ends the loop.
            if(isRunning) {
                tick();
                if(mHandler!=null){
                    long currentTime = SystemClock.uptimeMillis();
                    long delta = 0;
                    // Lateness is taken off the next delay. With 66 ms pacing, a tick that runs 10
                    // ms after its slot is followed by one 56 ms later. The first tick, with
                    // nextFrameTime 0, gets no correction.
                    if(nextFrameTime>0) {
                        delta = Math.max(currentTime - nextFrameTime,0);
                    }
                    nextFrameTime = currentTime+delayTime - delta;
                    mHandler.postAtTime(tickTask, nextFrameTime);
                }
            }
        }
    };

    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper,final VideoCapturerObserver observer) {
        this.observer = observer;
        if(mHandler == null){
            // Ticks run on the looper of the helper's handler; this handler is kept across calls
            // until dispose clears it.
            mHandler = new Handler(surfaceTextureHelper.getHandler().getLooper());
        }
        if(videoReader == null){
            try {
                // A reader closed by dispose is reopened here; if opening fails, ticks find no
                // reader and deliver nothing.
                videoReader = createReader(inputFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startCapture(int i, int i1, int framerate) {
        if(isRunning){
            Trace.warn(TAG, "startCapture , already is running");
            return;
        }
        isRunning = true;
        mFrameRate = framerate;
        // Width and height are ignored; a framerate of 0 makes this division throw
        // ArithmeticException.
        delayTime = 1000 / framerate;
        nextFrameTime = 0;
        if(mHandler!=null){
            // Without a handler from initialize, nothing is posted and no frames flow.
            mHandler.post(tickTask);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if(!isRunning){
            Trace.warn(TAG, "stopCapture , already stopped");
            return;
        }
        isRunning = false;
        if(mHandler!=null){
            mHandler.removeCallbacks(tickTask);
        }
    }

    @Override
    public void changeCaptureFormat(int i, int i1, int i2) {

    }

    @Override
    public void dispose() {
        isRunning = false;
        if(mHandler!=null){
            mHandler.removeCallbacks(tickTask);
            mHandler = null;
        }
        if(videoReader!=null){
            // The reader is dropped after close, so a later initialize opens the file again.
            videoReader.close();
            videoReader = null;
        }
    }
}
