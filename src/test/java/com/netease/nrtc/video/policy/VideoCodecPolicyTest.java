/*
 * Checks VideoCodecPolicy's choice of encoder and decoder by frame size. It also checks how the
 * hardware switches and the forced-encoder flag change that choice. setUp calls init before each
 * test. The encoder helper reads only the codec number from the config createEncoder returns.
 */
package com.netease.nrtc.video.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.nrtc.video.channel.quality.VideoQuality;
import com.netease.nrtc.video.codec.CodecConfig.VideoDecoderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoCodecPolicyTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        VideoCodecPolicy.init();
    }

    private int encoder(int width, int height, boolean testHarness) {
        // Every call passes the same context, 21 and VideoQuality.High; only the size and the
        // harness flag vary.
        return VideoCodecPolicy.createEncoder(context, 21, width, height, VideoQuality.High, testHarness).codec;
    }

    @Test
    public void defaultPolicyEncodesInHardwareFrom720pAndInSoftwareBelow() {
        // Worked sizes: 1280x720 and 1920x1080 give codec 4, 640x360 gives codec 1, and the
        // harness flag at 640x360 gives codec 5.
        assertEquals(4, encoder(1280, 720, false));
        assertEquals(4, encoder(1920, 1080, false));
        assertEquals(1, encoder(640, 360, false));
        assertEquals("the test harness gets its own software encoder", 5, encoder(640, 360, true));
        // isSupportedSize draws the same boundary: true at 1280x720 and false at 640x360.
        assertTrue(VideoCodecPolicy.isSupportedSize(1280, 720, 21));
        assertFalse(VideoCodecPolicy.isSupportedSize(640, 360, 21));
    }

    @Test
    public void defaultPolicyDecodesTexturesAt1080pBuffersAt720pAndSoftwareBelow() {
        // Both 1080p and 720p decode with codec 4 but with different types, texture at 1920x1080
        // and buffer at 1280x720. 640x480 gets codec 2.
        VideoDecoderConfig fhd = VideoCodecPolicy.createDecoder(21, 1920, 1080);
        VideoDecoderConfig hd = VideoCodecPolicy.createDecoder(21, 1280, 720);
        assertEquals(4, fhd.codec);
        assertEquals(VideoCodecPolicy.CodecType.HW_H264_TEX, fhd.type);
        assertEquals(4, hd.codec);
        assertEquals(VideoCodecPolicy.CodecType.HW_H264_BUF, hd.type);
        assertEquals(2, VideoCodecPolicy.createDecoder(21, 640, 480).codec);
    }

    @Test
    public void disabledHardwareFallsBackToSoftwareAndAForcedEncoderWinsAgain() {
        VideoCodecPolicy.setHwEncoderEnabled(false);
        VideoCodecPolicy.setHwDecoderEnabled(false);
        // With both switches off, 1280x720 gets the same codecs as the small sizes: encoder 1 and
        // decoder 2.
        assertEquals(1, encoder(1280, 720, false));
        assertEquals(2, VideoCodecPolicy.createDecoder(21, 1280, 720).codec);

        VideoCodecPolicy.setEncoderForced(true);
        // Forcing brings back codec 4 even at 320x240, below the 720p boundary. isHwEncodeEnabled
        // then reports true although setHwEncoderEnabled(false) was called.
        assertEquals(4, encoder(320, 240, false));
        assertTrue(VideoCodecPolicy.isHwEncodeEnabled());
    }
}
