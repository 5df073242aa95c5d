// Stand-in for the NRTC SDK's CodecConfig: a codec choice (engine codec id and hardware path) for the native engine.
package com.netease.nrtc.video.codec;

import com.netease.nrtc.video.policy.VideoCodecPolicy;

public class CodecConfig {
    public final String config;

    private CodecConfig(String config) {
        this.config = config;
    }

    public static CodecConfig parse(String config) {
        return new CodecConfig(config);
    }

    public static class VideoDecoderConfig {
        public final int codec;
        public final VideoCodecPolicy.CodecType type;
        public final CodecConfig config;

        public VideoDecoderConfig(int codec) {
            this(codec, null, null);
        }

        public VideoDecoderConfig(int codec, VideoCodecPolicy.CodecType type) {
            this(codec, type, null);
        }

        public VideoDecoderConfig(CodecConfig config) {
            this(0, null, config);
        }

        private VideoDecoderConfig(int codec, VideoCodecPolicy.CodecType type, CodecConfig config) {
            this.codec = codec;
            this.type = type;
            this.config = config;
        }
    }
}
