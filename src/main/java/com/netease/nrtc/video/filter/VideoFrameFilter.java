/*
 * Runs outgoing video frames through the sender's FrameProcessor and writes the results back into
 * the shared FilterState. It uses either a copy path or a GL path. The copy path converts the
 * frame to the filter format, copies its bytes into reusable arrays inside one SDK frame object,
 * and rebuilds frames from what the processor writes back. The GL path passes the frame and a
 * parameter object built from the state, and takes up to two output frames. When both filter flags
 * are set the GL path is used. An EglBase created for frames of buffer format 16 lives across
 * calls until filtering is switched off or release() runs.
 */
package com.netease.nrtc.video.filter;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.nrtc.video.channel.FrameLogger;
import com.netease.nrtc.video.channel.VideoSender;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.EglFactory;
import com.netease.nrtc.video.processing.FrameProcessor;

public class VideoFrameFilter extends FrameFilter {
    private final VideoSender videoSender;
    private final FrameLogger logger;
    /**
     * dataBuffer and mirrorBuffer are reallocated together and only ever grow, so both always have
     * the same length and are reused across frames.
     */
    private byte[] dataBuffer;
    private byte[] mirrorBuffer;
    /**
     * This single SDK frame is refilled on every copy-path call and also carries the processor's
     * output back.
     */
    private com.netease.nrtc.sdk.common.VideoFrame filterFrame;
    private EglBase eglBase;
    /**
     * Makes the first-frame info log fire once per filter instance, whichever path reaches it
     * first.
     */
    private boolean firstFrameReported;

    public VideoFrameFilter(VideoSender videoSender, FrameLogger logger) {
        this.filterFrame = new com.netease.nrtc.sdk.common.VideoFrame();
        this.videoSender = videoSender;
        this.logger = logger;
    }

    @Override
    VideoFrame filter(FilterState state, VideoFrame frame) {
        FrameProcessor processor = videoSender.getFrameProcessor();
        // If no filter is enabled or the sender has no processor, any EGL context is torn down and
        // the input frame passes through untouched.
        if ((!state.isCopyFilterEnabled() && !state.isGlFilterEnabled()) || processor == null) {
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            return frame;
        }
        if (state.isCopyFilterEnabled()) {
            if (!state.isGlFilterEnabled()) {
                frame = filterByCopy(state, frame, processor);
                logger.log("VideoSender filter output  for render ", state, frame.getBuffer(), frame.getRotation());
                return frame;
            } else {
                frame = filterByGl(state, frame, processor);
                logger.log("VideoSender filter output  for render ", state, frame.getBuffer(), frame.getRotation());
                return frame;
            }
        } else if (state.isGlFilterEnabled()) {
            frame = filterByGl(state, frame, processor);
            logger.log("VideoSender filter output  for render ", state, frame.getBuffer(), frame.getRotation());
            return frame;
        }
        return frame;
    }

    private VideoFrame filterByCopy(FilterState state, VideoFrame frame, FrameProcessor processor) {
        // Frames whose buffer format is 16 are returned unchanged by the copy path.
        if (frame.getBuffer().getFormat() == 16) {
            return frame;
        }
        // The arrays are sized for a square of the longer rotated side so they fit either
        // orientation. For example, a 1280x720 frame allocates calcBufferSize(format, 1280, 1280).
        final int size = Math.max(frame.getRotatedWidth(), frame.getRotatedHeight());                   // 取较大值
        final int dataLen = VideoUtils.calcBufferSize(state.getFilterFormat(), size, size);       // 按照最大边进行内存的分配
        if (dataBuffer == null || dataLen > dataBuffer.length) {
            dataBuffer = new byte[dataLen];
            mirrorBuffer = new byte[dataLen];
        }
        // The converted buffer is released only after its bytes, width, height and format have
        // been copied into filterFrame.
        final VideoFrame.Buffer buffer = frame.getBuffer().toFormat(state.getFilterFormat());            // 将引擎需要的byte数据从中取处
        buffer.toBytes(dataBuffer);
        filterFrame.data = dataBuffer;
        filterFrame.dataMirror = mirrorBuffer;
        filterFrame.dualInput = false;
        filterFrame.width = buffer.getWidth();
        filterFrame.height = buffer.getHeight();
        // dataLen is the allocated square size, not the byte count of the frame itself.
        filterFrame.dataLen = dataLen;
        filterFrame.rotation = state.getFrameRotation();
        filterFrame.format = buffer.getFormat();
        buffer.release();
        // The processor may rewrite data, format, size, rotation and dualInput of filterFrame in
        // place, and all outputs below are read back from it.
        final boolean processed = processor.processBytes(filterFrame, state.isExternalMirror()); // 最后的结果在 filterFrame.data 中
        if (!firstFrameReported) {
            firstFrameReported = true;
            Trace.info("VideoSender", "report first frame filter[maybeDualInput: " + state.isExternalMirror() + ", dualInput:" + filterFrame.dualInput + "]");
        }
        // If processing fails, or asBuffer throws IllegalAccessException, the original frame is
        // returned.
        if (processed) {
            try {
                state.setOutputRotation(filterFrame.rotation);
                state.setDualInput(filterFrame.dualInput);
                final VideoFrame.Buffer result = VideoFrame.asBuffer(filterFrame.data, filterFrame.format, filterFrame.width, filterFrame.height);
                VideoFrame frameResult;
                // The mirror frame wraps dataMirror with the same format, size, rotation and
                // timestamp as the main output and is stored in the state.
                if (state.isLocalMirrorNeeded() || state.isRemoteMirrorNeeded()) {
                    final VideoFrame.Buffer mirrorBuffer = VideoFrame.asBuffer(filterFrame.dataMirror, filterFrame.format, filterFrame.width, filterFrame.height);
                    frameResult = new VideoFrame(mirrorBuffer, filterFrame.rotation, frame.getTimestampMs());
                    state.setMirrorFrame(frameResult);
                    logger.log("VideoSender filter output  for mirror ", state, frameResult.getBuffer(), frameResult.getRotation());
                }
                frameResult = new VideoFrame(result, filterFrame.rotation, frame.getTimestampMs());
                return frameResult;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return frame;
    }

    private VideoFrame filterByGl(FilterState state, VideoFrame frame, FrameProcessor processor) {
        // The EGL context is created at most once, on the first format-16 frame, sharing the
        // sender's context and made current on the calling thread.
        if (frame.getBuffer().getFormat() == 16 && eglBase == null) {
            initGl(videoSender.getEglContext());
        }
        final VideoFilterParameter parameter = buildFilterParameter(state);
        // The processor may fill slot 0 with the main output and slot 1 with a separate mirror
        // frame.
        final VideoFrame[] results = new VideoFrame[2];
        final boolean filtered = processor.processFrame(frame, results, parameter);
        if (filtered) {
            if (!firstFrameReported) {
                firstFrameReported = true;
                Trace.info("VideoSender", "report first frame filter[filterFormat: " + frame.getBuffer().getFormat() + "maybeDualInput: " + state.isExternalMirror() + "]");
            }
            // A successful call that produced no main output leaves the state untouched and
            // returns the input frame.
            if (results[0] == null) {
                return frame;
            }
            state.setOutputRotation(0);
            // GL output is always reported with rotation 0, and dual input means the processor
            // supplied a second frame.
            state.setDualInput(results[1] != null);
            final boolean mirrored = state.isLocalMirrorNeeded() || state.isRemoteMirrorNeeded();
            if (mirrored) {
                if (results[1] == null) {
                    // Without a second frame, the main output is also used as the mirror frame.
                    state.setMirrorFrame(results[0]);
                } else {
                    state.setMirrorFrame(results[1]);
                    logger.log("VideoSender filter output  for mirror ", state, results[1].getBuffer(), results[1].getRotation());
                }
            }
            return results[0];
        }
        return frame;
    }

    private void initGl(EglBase.Context shareContext) {
        eglBase = EglFactory.create(shareContext);
        eglBase.createSurface();
        eglBase.makeCurrent();
    }

    private VideoFilterParameter buildFilterParameter(FilterState state) {
        // A null state gives a null parameter; otherwise four rotation and mirror fields are
        // copied.
        if (state == null) {
            return null;
        }
        final VideoFilterParameter filterParam = new VideoFilterParameter();
        filterParam.displayRotation = state.getDisplayRotation();
        filterParam.frameRotation = state.getFrameRotation();
        filterParam.isExternalMirror = state.isExternalMirror();
        filterParam.isInternalMirrored = state.isInternalMirrored();
        return filterParam;
    }

    @Override
    void release() {
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }
}
