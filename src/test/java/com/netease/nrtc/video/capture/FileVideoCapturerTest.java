/*
 * Writes a two-frame Y4M clip, plays it with FileVideoCapturer on Robolectric's main looper and
 * records each delivered frame. Each record holds the rotated size, the frame rate and the last
 * byte of the frame data. Time advances only when the test idles the looper, so the number of
 * frames follows from the time it allows. The expected list shows the clip looping back to its
 * first frame and nothing arriving after stopCapture.
 */
package com.netease.nrtc.video.capture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileVideoCapturerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void deliversTheFilesFramesAtTheFrameRateAndStopsOnStop() throws Exception {
        // a 4x2 I420 clip of two frames, all bytes 1 then all bytes 2
        ByteArrayOutputStream clip = new ByteArrayOutputStream();
        // Y4M header fields: width 4, height 2, frame rate 10/1, progressive, 4:2:0 chroma.
        clip.write("YUV4MPEG2 W4 H2 F10:1 Ip C420\n".getBytes(StandardCharsets.US_ASCII));
        for (byte value = 1; value <= 2; value++) {
            clip.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
            // A 4x2 I420 frame holds 8 Y bytes plus 2 U bytes and 2 V bytes, 12 in all.
            byte[] frame = new byte[12];
            Arrays.fill(frame, value);
            clip.write(frame);
        }
        File file = tmp.newFile("clip.y4m");
        Files.write(file.toPath(), clip.toByteArray());

        List<String> frames = new ArrayList<>();
        FileVideoCapturer capturer = new FileVideoCapturer(file.getPath());
        capturer.initialize(RuntimeEnvironment.getApplication(),
                new SurfaceTextureHelper(new Handler(Looper.getMainLooper())),
                new IVideoCapturer.VideoCapturerObserver() {
                    @Override
                    public void onCapturerStarted(boolean success) {
                    }

                    @Override
                    public void onCapturerStopped() {
                    }

                    @Override
                    public void onFrameCaptured(VideoFrame frame, int frameRate, boolean isScreenShare) {
                        byte[] data = new byte[12];
                        frame.getBuffer().toBytes(data);
                        // data[11] is the frame's last byte, 1 or 2, which tells which clip frame
                        // was delivered.
                        frames.add(frame.getRotatedWidth() + "x" + frame.getRotatedHeight() + "@" + frameRate + ":" + data[11]);
                    }
                });

        // Size and rate match the clip, so frames come every 100 ms.
        capturer.startCapture(4, 2, 10);
        // Runs the tasks due now, which delivers the frame at time 0.
        shadowOf(Looper.getMainLooper()).idle();
        // 200 ms more delivers frames at 100 and 200 ms. The clip has only two frames, so the
        // third wraps back to frame 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        capturer.stopCapture();
        // A further second passes after stopCapture, and the list must still hold three frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        capturer.dispose();

        assertEquals(Arrays.asList("4x2@10:1", "4x2@10:2", "4x2@10:1"), frames);
    }
}
