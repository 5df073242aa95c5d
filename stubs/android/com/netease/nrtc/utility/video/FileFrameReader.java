// Stand-in for the NRTC SDK's FileFrameReader: reads I420 frames from a .y4m file, starting over at its end.
package com.netease.nrtc.utility.video;

import android.os.SystemClock;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.FrameSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileFrameReader implements FrameSource {
    /** Format id of the I420 bytes it hands on. */
    public static final int FORMAT_I420 = 1;

    private final RandomAccessFile file;
    private final int width;
    private final int height;
    private final long firstFrame;

    public FileFrameReader(String path) throws IOException {
        file = new RandomAccessFile(path, "r");
        String header = readLine();
        int w = 0;
        int h = 0;
        for (String token : header == null ? new String[0] : header.split(" ")) {
            if (token.startsWith("W")) {
                w = Integer.parseInt(token.substring(1));
            } else if (token.startsWith("H")) {
                h = Integer.parseInt(token.substring(1));
            }
        }
        if (header == null || !header.startsWith("YUV4MPEG2") || w <= 0 || h <= 0) {
            file.close();
            throw new IOException("not a y4m file: " + path);
        }
        width = w;
        height = h;
        firstFrame = file.getFilePointer();
    }

    @Override
    public VideoFrame getNextFrame() throws IOException, IllegalAccessException {
        String marker = readLine();
        if (marker == null) {
            file.seek(firstFrame);
            marker = readLine();
        }
        if (marker == null || !marker.startsWith("FRAME")) {
            throw new IOException("bad frame marker: " + marker);
        }
        byte[] data = new byte[width * height * 3 / 2];
        file.readFully(data);
        return new VideoFrame(VideoFrame.asBuffer(data, FORMAT_I420, width, height), 0, SystemClock.elapsedRealtime());
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = file.read()) != -1 && b != '\n') {
            line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString("US-ASCII");
    }

    @Override
    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }
}
