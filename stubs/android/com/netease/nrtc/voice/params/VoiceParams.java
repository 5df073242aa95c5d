// Stand-in for the NRTC SDK's VoiceParams: the settings handed to the native voice engine.
package com.netease.nrtc.voice.params;

public class VoiceParams {
    private static final int DEFAULT_SAMPLE_RATE = 16000;

    public final int codec;
    public final int sampleRate;
    public final boolean agc;
    public final boolean aecm;
    public int channels;
    public boolean aes;
    public boolean ns;
    public int processingLevel;

    private VoiceParams(int codec, int sampleRate, boolean agc, boolean aecm) {
        this.codec = codec;
        this.sampleRate = sampleRate;
        this.agc = agc;
        this.aecm = aecm;
    }

    public static VoiceParams create(int codec, int sampleRate, boolean agc, boolean aecm) {
        return new VoiceParams(codec, sampleRate, agc, aecm);
    }

    public static VoiceParams createDefaultRate(int codec, boolean agc, boolean aecm) {
        return new VoiceParams(codec, DEFAULT_SAMPLE_RATE, agc, aecm);
    }

    public static VoiceParams createDefault() {
        return new VoiceParams(0, DEFAULT_SAMPLE_RATE, true, true);
    }
}
