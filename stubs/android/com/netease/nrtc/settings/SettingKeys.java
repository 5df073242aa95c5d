// Stand-in for the NRTC SDK's SettingKeys.
package com.netease.nrtc.settings;

public final class SettingKeys {
    public static final String AUDIO_CODEC = "audio_codec";
}
