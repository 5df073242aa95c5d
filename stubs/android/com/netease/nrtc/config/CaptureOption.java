// Stand-in for the NRTC SDK's CaptureOption: the capture/codec configuration keys.
package com.netease.nrtc.config;

public final class CaptureOption {
    public static final String ENCODER_POLICY = "encoder_policy";
    public static final String DECODER_POLICY = "decoder_policy";
    public static final String ENCODER_CONFIG = "encoder_config";
    public static final String DECODER_CONFIG = "decoder_config";
    public static final String HW_ENCODER_SWITCH = "hw_encoder_switch";
    public static final String HW_DECODER_SWITCH = "hw_decoder_switch";
    public static final String DISABLE_CAMERA2 = "disable_camera2";
}
