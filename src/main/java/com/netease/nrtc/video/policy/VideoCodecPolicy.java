/*
 * Chooses, per frame size, whether H.264 encoding and decoding use a hardware texture path, a
 * hardware buffer path or neither, and maps policy ids to numeric levels for resolution and
 * network-based choices. init resets both forced flags, enables both hardware helpers and parses
 * the encoder and decoder policy strings (from ConfigManager or built-in defaults) into
 * per-size-bucket maps. It must run before the forced-flag accessors and before createEncoder or
 * createDecoder. Each create call tries an explicit config string, then a hardware switch, then
 * the bucket policy, which becomes disabled whenever hardware is turned off. All state is static
 * and shared.
 */
package com.netease.nrtc.video.policy;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.base.Preconditions;
import com.netease.nrtc.base.StringUtil2;
import com.netease.nrtc.config.CaptureOption;
import com.netease.nrtc.config.ConfigManager;
import com.netease.nrtc.utility.NetworkUtil;
import com.netease.nrtc.utility.carrier.CarrierUtil;
import com.netease.nrtc.video.channel.quality.VideoQuality;
import com.netease.nrtc.video.codec.CodecConfig;
import com.netease.nrtc.video.codec.CodecConfig.VideoDecoderConfig;
import com.netease.nrtc.video.codec.VideoHardwareDecoderHelper;
import com.netease.nrtc.video.codec.VideoHardwareEncoderHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HW/SW策略
 */

public class VideoCodecPolicy {
    /**
     * Result of a policy lookup: a hardware H.264 path fed by texture, one fed by buffers, or
     * hardware not used.
     */
    public enum CodecType {
        HW_H264_BUF,
        HW_H264_TEX,
        HW_H264_DISABLE
    }

    private static final int POLICY_LOW = 1;
    private static final int POLICY_VGA = 2;
    private static final int POLICY_SD = 3;
    private static final int POLICY_HD = 4;
    private static final int POLICY_FHD = 5;
    private static final int POLICY_FHD2 = 6;

    /**
     * Created only by init, so they stay null until init has run; selectEncType and selectDecType
     * read them on every create call.
     */
    private static AtomicBoolean decoderForced;
    private static AtomicBoolean encoderForced;

    private static EncoderPolicies encoderPolicies = new EncoderPolicies();
    private static DecoderPolicies decoderPolicies = new DecoderPolicies();

    /**
     * 初始化硬件编解码器状态并加载编解码策略
     */
    public static void init() {
        encoderForced = new AtomicBoolean(false);
        decoderForced = new AtomicBoolean(false);
        VideoHardwareDecoderHelper.enable();
        VideoHardwareEncoderHelper.enable();
        // Reloading does not clear the parsed maps: keys from an earlier load stay unless the new
        // string sets them again.
        encoderPolicies.loadPolicies();
        decoderPolicies.loadPolicies();
    }

    /**
     * Buckets the pixel count by the ranges below, and the codes are not ordered by size. E.g.
     * 960x540 = 518400 is at or under 720*720 and returns 6, while 1280x720 returns 5 and
     * 1920x1080 returns 7. Counts above 1920*1080 also return 5. The count must be positive, as
     * checked by Preconditions.checkArgument.
     */
    public static int computeResolutionLevel(int width, int height) {
        int totalPixels = width * height;
        Preconditions.checkArgument(totalPixels > 0);

        final int MAX_ENC_LEVEL_1080P = 7;
        final int MAX_ENC_LEVEL_720P = 5;
        final int MAX_ENC_LEVEL_540P = 6;
        final int MAX_ENC_LEVEL_480P = 4;
        final int MAX_ENC_LEVEL_360P = 3;
        final int MAX_ENC_LEVEL_LOW = 1;
        final int MAX_ENC_LEVEL_MID_LOW = 2;

        if (totalPixels <= 144 * 256) {
            return MAX_ENC_LEVEL_LOW;
        } else if (totalPixels <= 176 * 576) {
            return MAX_ENC_LEVEL_MID_LOW;
        } else if (totalPixels <= 240 * 720) {
            return MAX_ENC_LEVEL_360P;
        } else if (totalPixels <= 320 * 960) {
            return MAX_ENC_LEVEL_480P;
        } else if (totalPixels <= 720 * 720) {
            return MAX_ENC_LEVEL_540P;
        } else if (totalPixels <= 1280 * 720) {
            return MAX_ENC_LEVEL_720P;
        } else if (totalPixels <= 1920 * 1080) {
            return MAX_ENC_LEVEL_1080P;
        }

        return MAX_ENC_LEVEL_720P;
    }

    /**
     * The switch result only serves as the fallback for levelToValue, which maps the same ids. Ids
     * 1 to 7 therefore give 1, 4, 5, 6, 10, 8 and 11, and any other id gives 6; POLICY_HD reaches
     * 6 only through levelToValue.
     */
    public static int getPolicyLevel(int policy) {
        int defaultVal = 6;
        switch (policy) {
            case POLICY_LOW:
                defaultVal = 1;
                break;
            case POLICY_VGA:
                defaultVal = 4;
                break;
            case POLICY_SD:
                defaultVal = 5;
                break;
            case POLICY_FHD:
                defaultVal = 10;
                break;
            case POLICY_FHD2:
                defaultVal = 8;
                break;
            case 7:
                defaultVal = 11;
                break;
            default:
                break;
        }
        return levelToValue(policy, defaultVal);
    }

    public static void setEncoderForced(boolean isForced) {
        encoderForced.set(isForced);
    }

    public static boolean isEncoderForced() {
        return encoderForced.get();
    }

    public static boolean isDecoderForced() {
        return decoderForced.get();
    }

    public static void setDecoderForced(boolean isForced) {
        decoderForced.set(isForced);
    }

    public static boolean isHwEncodeSupported() {
        return VideoHardwareEncoderHelper.isSupported();
    }

    public static boolean isHwDecodeSupported() {
        return VideoHardwareDecoderHelper.isSupported();
    }

    public static boolean isHwEncodeEnabled() {
        return VideoHardwareEncoderHelper.isEnabled();
    }

    public static boolean isHwDecodeEnabled() {
        return VideoHardwareDecoderHelper.isEnabled();
    }

    public static void setHwEncoderEnabled(boolean on) {
        if (on) {
            VideoHardwareEncoderHelper.enable();
        } else {
            VideoHardwareEncoderHelper.disable();
        }
    }

    public static void setHwDecoderEnabled(boolean on) {
        if (on) {
            VideoHardwareDecoderHelper.enable();
        } else {
            VideoHardwareDecoderHelper.disable();
        }
    }

    public static VideoDecoderConfig createEncoder(Context context, int apiVersion, int width,
                                                   int height, VideoQuality quality, boolean testHarness) {
        return encoderPolicies.createEncoderFor(context, apiVersion, width, height, quality, testHarness);
    }

    public static VideoDecoderConfig createDecoder(int apiVersion, int width, int height) {
        return decoderPolicies.createDecoderFor(apiVersion, width, height);
    }

    /**
     * Network type 1 starts from POLICY_VGA's value 4, type 2 from POLICY_SD's 5, and any other
     * type from POLICY_HD's 6, before carrier clamping.
     */
    private static int getDefaultLevel(Context context, boolean isStream) {
        int type = NetworkUtil.getNetworkType();
        int defaultVal;
        switch (type) {
            case 1:
                defaultVal = getPolicyLevel(POLICY_VGA);
                break;
            case 2:
                defaultVal = getPolicyLevel(POLICY_SD);
                break;
            default:
                defaultVal = getPolicyLevel(POLICY_HD);
                break;
        }
        return clampLevel(context, defaultVal, isStream);
    }

    /**
     * 根据不同的运营商，运营商按静态策略确定其等级,如果当前等级大于对应的限制码率级别，返回限制码率级别
     */
    private static int clampLevel(Context context, int targetLever, boolean isStream) {
        int result = targetLever;
        // The context must be non-null, since its application context is fetched for the carrier
        // lookup.
        int carrierId = CarrierUtil.getCarrierId(context.getApplicationContext());

        // Values above POLICY_HD's 6 are cut for carriers other than 10 and 20, to 5 for streams
        // or 6 otherwise. Then anything above POLICY_FHD's 10 becomes 6 for streams or 10
        // otherwise. E.g. a target of 11 on carrier 30 gives 6 for a non-stream. On carrier 10 it
        // passes the first check, and the second turns it into 10, or 6 for a stream. Inputs of 4,
        // 5 or 6 from getDefaultLevel pass through unchanged.
        if (targetLever > getPolicyLevel(POLICY_HD)) {
            if (carrierId != 10 && carrierId != 20) {
                result = isStream ? getPolicyLevel(POLICY_SD) : getPolicyLevel(POLICY_HD);
            }
        }
        if (result > getPolicyLevel(POLICY_FHD)) {
            result = isStream ? getPolicyLevel(POLICY_HD) : getPolicyLevel(POLICY_FHD);
        }
        return result;
    }

    /**
     * Network type 1 maps to 4, type 2 to 6, and any other type to policy 7's value 11.
     */
    private static int getDeviceLevel() {
        int type = NetworkUtil.getNetworkType();
        switch (type) {
            case 1:
                return getPolicyLevel(POLICY_VGA);
            case 2:
                return getPolicyLevel(POLICY_HD);
            default:
                return getPolicyLevel(7);
        }
    }

    /**
     * Network type 1 gives tier 0, type 2 gives tier 1, and any other type gives tier 2.
     */
    public static int getDeviceTier() {
        int level = 2;
        int type = NetworkUtil.getNetworkType();
        switch (type) {
            case 1:
                level = 0;
                break;
            case 2:
                level = 1;
                break;
        }

        return level;
    }

    /**
     * Streams always get 11 whatever the network; otherwise the network-based device level
     * applies.
     */
    public static int getMaxLevel(boolean stream) {
        return stream ? 11 : getDeviceLevel();
    }

    public static int getRecommendedLevel(Context context, boolean stream) {
        return getDefaultLevel(context, stream);
    }

    /**
     * Compares the mapped values but returns the winning id, with ties going to b; e.g. a=5 (value
     * 10) and b=6 (value 8) returns 5.
     */
    public static int pickHigherLevel(int a, int b) {
        return getPolicyLevel(a) <= getPolicyLevel(b) ? b : a;
    }

    public static boolean isSupportedSize(int width, int height, int apiVersion) {
        return encoderPolicies.isCapTexSupported(width, height, apiVersion);
    }

    /**
     * Returns 5 for both stream and non-stream calls.
     */
    public static int getFlagLevel(boolean stream) {
        return 5;
    }

    /**
     * Ids 1 to 7 map to fixed values whatever defaultVal is; defaultVal is returned only for other
     * ids.
     */
    public static int levelToValue(int level, int defaultVal) {
        int value = defaultVal;
        switch (level) {
            case POLICY_LOW:
                value = 1;
                break;
            case POLICY_VGA:
                value = 4;
                break;
            case POLICY_SD:
                value = 5;
                break;
            case POLICY_HD:
                value = 6;
                break;
            case POLICY_FHD:
                value = 10;
                break;
            case POLICY_FHD2:
                value = 8;
                break;
            case 7:
                value = 11;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * True only for POLICY_HD (4); every other value, including the lower policy ids, returns
     * false.
     */
    public static boolean isSwOnly(int level) {
        if (level != POLICY_LOW
                && level != POLICY_VGA
                && level != POLICY_SD) {
            return level == POLICY_HD;
        }
        return false;
    }

    /**
     * Encoder side: owns the parser holding the size-bucket map and turns a lookup into an encoder
     * configuration.
     */
    private static class EncoderPolicies {
        private EncoderPolicyParser parser;

        /**
         * Formats to 1080P=16,720P=16,480P=2,LOW=2, i.e. hardware texture for the two larger
         * buckets and the disabled type for the two smaller ones.
         */
        private static final String DEFAULT_POLICY = String.format(Locale.CHINESE,
                "%s=%d,%s=%d,%s=%d,%s=%d", "1080P",
                EncPolicy.POLICY_CAP_TEX_ENC_HW_H264_TEX.getPolicy(), "720P",
                EncPolicy.POLICY_CAP_TEX_ENC_HW_H264_TEX.getPolicy(), "480P",
                EncPolicy.POLICY_CAP_BUF_ENC_SW_H264_BUF.getPolicy(), "LOW",
                EncPolicy.POLICY_CAP_BUF_ENC_SW_H264_BUF.getPolicy());

        public EncoderPolicies() {
            parser = new EncoderPolicyParser();
        }

        public void loadPolicies() {
            // A stored ENCODER_POLICY string replaces this default in the same name=code list
            // format; codes not in EncPolicy become POLICY_NOP.
            String patternConf = ConfigManager.getString(CaptureOption.ENCODER_POLICY, DEFAULT_POLICY);
            parser.parsePolicies(patternConf);
        }

        public VideoDecoderConfig createEncoderFor(Context context, int apiVersion, int width, int height,
                                                   VideoQuality quality, boolean testHarness) {
            // 编码器配置接口, configJson 优先次序：API > Switch > Policy
            VideoDecoderConfig vConfigJson = null;

            // An explicit ENCODER_CONFIG string wins only for High quality and only if StringUtil2
            // accepts it; otherwise the next rule is tried.
            if (VideoQuality.High == quality && ConfigManager.contains(CaptureOption.ENCODER_CONFIG)) {
                String s = (String) ConfigManager.get(CaptureOption.ENCODER_CONFIG);
                if (StringUtil2.isValid(s))
                    return new VideoDecoderConfig(CodecConfig.parse(s));
            }

            // The mere presence of the HW_ENCODER_SWITCH key gives config 4 while hardware
            // encoding is enabled, without looking at frame size.
            if (isHwEncodeEnabled() && ConfigManager.contains(CaptureOption.HW_ENCODER_SWITCH))
                return new VideoDecoderConfig(4);

            CodecType type = selectEncType(context, width, height, quality);
            // Both hardware types yield config 4 with no type attached; the disabled type yields 5
            // under a test harness and 1 otherwise.
            if (CodecType.HW_H264_DISABLE == type)
                vConfigJson = new VideoDecoderConfig(testHarness ? 5 : 1);
            else
                vConfigJson = new VideoDecoderConfig(4);
            return vConfigJson;
        }

        private CodecType selectEncType(Context context, int width, int height, VideoQuality quality) {
            CodecType ret = CodecType.HW_H264_DISABLE;
            // The forced path applies only to High quality and ignores frame size; other qualities
            // with the flag set still go through the size buckets.
            if (encoderForced.get() && quality == VideoQuality.High) {
                // 大视频源，如果编码器强制，则直接使用该编码器
                VideoHardwareEncoderHelper.enable();
                ret = CodecType.HW_H264_BUF;
            } else {
                // Up to 172800 pixels is LOW, up to 307200 is 480P, up to 921600 is 720P and up to
                // 2073600 is 1080P; anything larger keeps the disabled type. E.g. 1280x720 =
                // 921600 looks up 720P, which is hardware texture under the default policy.
                // 640x360 = 230400 looks up 480P and gets the disabled type.
                int totalPixels = width * height;
                if (totalPixels <= 240 * 720) {
                    ret = parser.lookupEncType("LOW");
                } else if (totalPixels <= 320 * 960) {
                    ret = parser.lookupEncType("480P");
                } else if (totalPixels <= 1280 * 720) {
                    ret = parser.lookupEncType("720P");
                } else if (totalPixels <= 1920 * 1080) {
                    ret = parser.lookupEncType("1080P");
                }
            }

            // Runs after the forced path too, so hardware encoding being off overrides every
            // earlier choice.
            if (!isHwEncodeEnabled()) {
                ret = CodecType.HW_H264_DISABLE;
            }

            return ret;
        }

        /**
         * Uses the same pixel buckets as selectEncType. Sizes above 1920x1080 and buckets missing
         * from the map give false, and only the texture policy (0x10) gives true.
         */
        private boolean isCapTexSupported(int width, int height, int apiVersion) {
            int totalPixels = width * height;
            if (totalPixels <= 240 * 720) {
                return parser.lookupCapTex("LOW");
            } else if (totalPixels <= 320 * 960) {
                return parser.lookupCapTex("480P");
            } else if (totalPixels <= 1280 * 720) {
                return parser.lookupCapTex("720P");
            } else if (totalPixels <= 1920 * 1080) {
                return parser.lookupCapTex("1080P");
            }

            return false;
        }

        /**
         * Codes are matched exactly when parsing; only the texture entry has capTex set, and that
         * flag is what isCapTexSupported reports.
         */
        private enum EncPolicy {
            POLICY_CAP_TEX_ENC_HW_H264_TEX(0x10, CodecType.HW_H264_TEX, true),
            POLICY_CAP_BUF_ENC_HW_H264_BUF(0x04, CodecType.HW_H264_BUF, false),
            POLICY_CAP_BUF_ENC_SW_H264_BUF(0x02, CodecType.HW_H264_DISABLE, false),
            POLICY_NOP(0x00, CodecType.HW_H264_DISABLE, false);

            EncPolicy(int policy, CodecType encoderType, boolean capTex) {
                this.policy = policy;
                this.encType = encoderType;
                this.capTex = capTex;
            }

            public int getPolicy() {
                return this.policy;
            }

            public CodecType getEncType() {
                return this.encType;
            }

            public boolean isCapTex() {
                return this.capTex;
            }

            int policy;
            CodecType encType;
            boolean capTex;
        }

        /**
         * Both parsers extend the raw PolicyParser, so the map holds plain Objects and each lookup
         * casts to EncPolicy or DecPolicy.
         */
        private static class EncoderPolicyParser extends PolicyParser {
            @Override
            protected Object parseValue(String policy) {
                return parseEncPolicy(policy);
            }

            /**
             * Non-numeric text prints the exception and, like an unmatched number such as 8,
             * yields POLICY_NOP.
             */
            protected EncPolicy parseEncPolicy(String policy) {
                try {
                    int p = Integer.parseInt(policy);
                    for (EncPolicy e : EncPolicy.values()) {
                        if (e.getPolicy() == p)
                            return e;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return EncPolicy.POLICY_NOP;
            }

            /**
             * A bucket absent from the map falls back to POLICY_NOP, giving the disabled type.
             */
            CodecType lookupEncType(String patternName) {
                EncPolicy p = EncPolicy.POLICY_NOP;
                EncPolicy p2 = (EncPolicy) getPolicies().get(patternName);
                if (p2 != null) {
                    p = p2;
                }

                return p.getEncType();
            }

            boolean lookupCapTex(String patternName) {
                EncPolicy p = EncPolicy.POLICY_NOP;
                EncPolicy p2 = (EncPolicy) getPolicies().get(patternName);
                if (p2 != null) {
                    p = p2;
                }
                return p.isCapTex();
            }
        }
    }

    private static class DecoderPolicies {
        private DecoderPolicyParser parser;

        /**
         * Formats to 1080P=16,720P=4,480P=2,LOW=2: texture decoding for 1080P, buffer decoding for
         * 720P and the disabled type below that.
         */
        private static final String DEFAULT_POLICY = String.format(Locale.CHINESE,
                "%s=%d,%s=%d,%s=%d,%s=%d", "1080P",
                DecPolicy.POLICY_HW_H264_TEX.getPolicy(), "720P",
                DecPolicy.POLICY_HW_H264_BUF.getPolicy(), "480P",
                DecPolicy.POLICY_SW.getPolicy(), "LOW",
                DecPolicy.POLICY_SW.getPolicy());

        public DecoderPolicies() {
            parser = new DecoderPolicyParser();
        }

        public void loadPolicies() {
            String patternConf = ConfigManager.getString(CaptureOption.DECODER_POLICY, DEFAULT_POLICY);
            parser.parsePolicies(patternConf);
        }

        public VideoDecoderConfig createDecoderFor(int apiVersion, int width, int height) {
            // 解码器配置接口, configJson 优先次序：API > Switch > Policy
            VideoDecoderConfig vConfigJson = null;

            // Unlike the encoder side, an explicit DECODER_CONFIG string applies at any quality.
            if (ConfigManager.contains(CaptureOption.DECODER_CONFIG)) {
                String s = (String) ConfigManager.get(CaptureOption.DECODER_CONFIG);
                if (StringUtil2.isValid(s))
                    return new VideoDecoderConfig(CodecConfig.parse(s));
            }

            if (isHwDecodeEnabled() && ConfigManager.contains(CaptureOption.HW_DECODER_SWITCH))
                return new VideoDecoderConfig(4);

            CodecType type = selectDecType(width, height);
            // The disabled type yields config 2; a hardware type yields config 4 with the chosen
            // type attached.
            if (CodecType.HW_H264_DISABLE == type)
                vConfigJson = new VideoDecoderConfig(2);
            else
                vConfigJson = new VideoDecoderConfig(4, type);
            return vConfigJson;
        }

        private CodecType selectDecType(int width, int height) {
            CodecType ret = CodecType.HW_H264_DISABLE;
            // A forced decoder takes the buffer path for every frame size.
            if (decoderForced.get()) {
                VideoHardwareDecoderHelper.enable();
                ret = CodecType.HW_H264_BUF;
            } else {
                // Same buckets as the encoder side; e.g. 1280x720 = 921600 looks up 720P and gets
                // the buffer path under the default policy.
                int totalPixels = width * height;
                if (totalPixels <= 240 * 720) {
                    ret = parser.lookupDecType("LOW");
                } else if (totalPixels <= 320 * 960) {
                    ret = parser.lookupDecType("480P");
                } else if (totalPixels <= 1280 * 720) {
                    ret = parser.lookupDecType("720P");
                } else if (totalPixels <= 1920 * 1080) {
                    ret = parser.lookupDecType("1080P");
                }
            }

            if (!isHwDecodeEnabled()) {
                ret = CodecType.HW_H264_DISABLE;
            }

            return ret;
        }

        private enum DecPolicy {
            POLICY_HW_H264_TEX(0x10, CodecType.HW_H264_TEX),
            POLICY_HW_H264_BUF(0x04, CodecType.HW_H264_BUF),
            POLICY_SW(0x02, CodecType.HW_H264_DISABLE),
            POLICY_NOP(0x00, CodecType.HW_H264_DISABLE);

            DecPolicy(int policy, CodecType encoderType) {
                this.policy = policy;
                this.decType = encoderType;
            }

            public int getPolicy() {
                return this.policy;
            }
            public CodecType getDecType() {
                return this.decType;
            }
            public boolean isHwTex() {
                return this.decType == CodecType.HW_H264_TEX;
            }
            public boolean isHwBuf() {
                return this.decType == CodecType.HW_H264_BUF;
            }

            int policy;
            CodecType decType;
        }

        private static class DecoderPolicyParser extends PolicyParser {
            @Override
            protected Object parseValue(String policy) {
                return parseDecPolicy(policy);
            }

            CodecType lookupDecType(String patternName) {
                DecPolicy p = DecPolicy.POLICY_NOP;
                DecPolicy p2 = (DecPolicy) getPolicies().get(patternName);
                if (p2 != null) {
                    p = p2;
                }
                return p.getDecType();
            }

            DecPolicy parseDecPolicy(String policy) {
                try {
                    int p = Integer.parseInt(policy);
                    for (DecPolicy e : DecPolicy.values()) {
                        if (e.getPolicy() == p)
                            return e;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return DecPolicy.POLICY_NOP;
            }
        }
    }

    /**
     * Parses a comma-separated list of name=code pairs into a map that lookups read by exact,
     * case-sensitive name; each value comes from the subclass's parseValue.
     */
    private static abstract class PolicyParser<T> {
        private Map<String, T> policies = new HashMap<>();

        PolicyParser() {
        }

        /**
         * Empty input changes nothing. Each non-empty entry must split into exactly two parts on
         * '=', so '720P=' and 'a=b=c' are skipped. A later duplicate name overwrites the earlier
         * one, and names are not trimmed, so ' 720P=4' is stored under ' 720P'.
         */
        void parsePolicies(String patternConf) {
            if (TextUtils.isEmpty(patternConf)) {
                return;
            }
            String[] modules = patternConf.split(",");
            for (String module : modules) {
                if (TextUtils.isEmpty(module)) {
                    continue;
                } else {
                    String[] policyPattern = module.split("=");
                    if (policyPattern.length == 2)
                        policies.put(policyPattern[0], parseValue(policyPattern[1]));
                }
            }
        }

        Map<String, T> getPolicies() {
            return policies;
        }

        /**
         * 返回策略值
         */
        abstract T parseValue(String policy);
    }
}
