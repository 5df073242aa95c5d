/*
 * Static audio settings facade that stores nothing itself. Every AEC, AGC and NS switch (software
 * and built-in), low latency, and the sample-rate and channel indices are forwarded to
 * AudioDeviceOptions. Codec selection lets an AUDIO_CODEC setting override a choice based on the
 * channel kind and DeviceInfo.getCategory(). createConfig builds VoiceParams, falls back to
 * defaults when creation fails, and sets a processing level from the device category, which compat
 * mode forces to 0.
 */
package com.netease.nrtc.voice.config;

import com.netease.nrtc.engine.impl.EngineFlags;
import com.netease.nrtc.engine.rawapi.RtcAudioCodec;
import com.netease.nrtc.settings.SettingKeys;
import com.netease.nrtc.settings.Settings;
import com.netease.nrtc.utility.DeviceInfo;
import com.netease.nrtc.voice.device.AudioDeviceOptions;
import com.netease.nrtc.voice.params.VoiceParams;

/**
 * 音频设置
 */
public class AudioConfig {

    /** 支持的音频采样率 */
    public static final int[] SAMPLE_RATES = {8000, 16000, 32000, 44100, 48000};
    /** 音频支持的通道数 */
    public static final int[] CHANNEL_COUNTS = {1, 2};

    /**
     * @return 回音消除
     */
    public static boolean isAecEnabled() {
        // These getters read flags kept in AudioDeviceOptions, so values set through any caller of
        // that class show up here.
        return AudioDeviceOptions.isAecEnabled();
    }

    /**
     * @return 自动增益控制
     */
    public static boolean isAgcEnabled() {
        return AudioDeviceOptions.isAgcEnabled();
    }

    /**
     * @return 噪音抑制
     */
    public static boolean isNsEnabled() {
        return AudioDeviceOptions.isNsEnabled();
    }

    public static void setAecEnabled(boolean enabled) {
        AudioDeviceOptions.setAecEnabled(enabled);
    }

    public static void setAgcEnabled(boolean enabled) {
        AudioDeviceOptions.setAgcEnabled(enabled);
    }

    public static void setNsEnabled(boolean enabled) {
        AudioDeviceOptions.setNsEnabled(enabled);
    }

    public static boolean isBuiltInAecEnabled() {
        return AudioDeviceOptions.isBuiltInAecEnabled();
    }

    public static boolean isBuiltInAgcEnabled() {
        return AudioDeviceOptions.isBuiltInAgcEnabled();
    }

    public static boolean isBuiltInNsEnabled() {
        return AudioDeviceOptions.isBuiltInNsEnabled();
    }

    public static void setBuiltInAgcEnabled(boolean isOn) {
        AudioDeviceOptions.setBuiltInAgcEnabled(isOn);
    }

    public static void setBuiltInAecEnabled(boolean isOn) {
        AudioDeviceOptions.setBuiltInAecEnabled(isOn);
    }

    public static void setBuiltInNsEnabled(boolean isOn) {
        AudioDeviceOptions.setBuiltInNsEnabled(isOn);
    }

    public static void setLowLatencyEnabled(boolean isOn) {
        AudioDeviceOptions.setLowLatencyEnabled(isOn);
    }

    /**
     * The index is passed through without range checking in this method.
     */
    public static void setSampleRateIndex(int index) {
        AudioDeviceOptions.setSampleRateIndex(index);
    }

    public static void setChannelIndex(int index) {
        AudioDeviceOptions.setChannelIndex(index);
    }

    /**
     * 获取编码方式
     *
     * @param rtcChannel 是不是 rtc 信道
     * @return AudioCodecIndex
     */
    public static int getCodecIndex(boolean rtcChannel) {
        // An explicit AUDIO_CODEC setting wins over channel kind and device category, and is
        // mapped through RtcAudioCodec.codecIndex.
        if (Settings.contains(SettingKeys.AUDIO_CODEC)) {
            return RtcAudioCodec.codecIndex((String) Settings.get(SettingKeys.AUDIO_CODEC));
        }
        // For the RTC channel, category 1 gets 5 and every other category gets 4. The non-RTC
        // branch returns an integer parsed from a fixed digit string chosen by category.
        if (rtcChannel) {
            return DeviceInfo.getCategory() == 1 ?
                    5 :
                    4;
        } else {
            return DeviceInfo.getCategory() == 1 ?
                    Integer.parseInt("5432") :
                    Integer.parseInt("4532");
        }
    }

    /**
     * This matches getCodecIndex except in the non-RTC case, where every category gets the value
     * that getCodecIndex gives to categories other than 1.
     */
    public static int getFallbackCodecIndex(boolean rtcChannel) {
        if (Settings.contains(SettingKeys.AUDIO_CODEC)) {
            return RtcAudioCodec.codecIndex((String) Settings.get(SettingKeys.AUDIO_CODEC));
        }
        if (rtcChannel) {
            return DeviceInfo.getCategory() == 1 ?
                    5 :
                    4;
        } else {
            return DeviceInfo.getCategory() == 1 ?
                    Integer.parseInt("4532") :
                    Integer.parseInt("4532");
        }
    }

    public static VoiceParams createConfig(int codec, int samples, int chanels, boolean agc, boolean aecm, boolean aes, boolean ns) {
        VoiceParams config;
        // A positive sample count uses that rate; zero or negative uses the factory's default
        // rate.
        if (samples > 0) {
            config = VoiceParams.create(codec, samples, agc, aecm);
        } else {
            config = VoiceParams.createDefaultRate(codec, agc, aecm);
        }
        if (config == null) {
            // If either factory returns null, createDefault() is used, and the fields set below
            // are still applied to it.
            config = VoiceParams.createDefault();
        }
        // Channels, aes and ns are assigned after creation, so they override whatever the factory
        // chose.
        config.channels = chanels;
        config.aes = aes;
        config.ns = ns;
        // Category 1 gives processing level 0, category 2 gives 3, and any other value gives 5.
        switch (DeviceInfo.getCategory()) {
            case 1:
                config.processingLevel = 0;
                break;
            case 2:
                config.processingLevel = 3;
                break;
            default:
                config.processingLevel = 5;
                break;
        }
        if (EngineFlags.compatMode) {
            // Compat mode sets the level to 0 regardless of the category choice above.
            config.processingLevel = 0;
        }
        return config;
    }

}
