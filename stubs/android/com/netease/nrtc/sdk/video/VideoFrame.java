// Stand-in for the NRTC SDK's VideoFrame: a buffer with rotation and timestamp; byte buffers are held in memory.
package com.netease.nrtc.sdk.video;

public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        int getFormat();

        Buffer toFormat(int format);

        void toBytes(byte[] dst);

        void release();
    }

    public interface TextureBuffer extends Buffer {
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampMs;

    public VideoFrame(Buffer buffer, int rotation, long timestampMs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampMs = timestampMs;
    }

    public static Buffer asBuffer(byte[] data, int format, int width, int height) throws IllegalAccessException {
        return new Buffer() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public int getFormat() {
                return format;
            }

            public Buffer toFormat(int target) {
                return this;
            }

            public void toBytes(byte[] dst) {
                System.arraycopy(data, 0, dst, 0, Math.min(data.length, dst.length));
            }

            public void release() {
            }
        };
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    public void release() {
        buffer.release();
    }
}
