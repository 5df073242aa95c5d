// Stand-in for Agora RTC 3.x's RtcEngine (no media or network): accepts the settings, joins and leaves a channel and reports both to its handler on the main looper.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * The context and appId are ignored here, and no native engine is created, unlike Agora's
     * create, which initializes one with them.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        channel = channelName;
        // The success callback is always posted with the uid exactly as passed, so 0 stays 0,
        // whereas Agora assigns a uid when given 0.
        new Handler(Looper.getMainLooper()).post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        new Handler(Looper.getMainLooper()).post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int disableAudio() {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public boolean setVideoSource(IVideoSource source) {
        return true;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }
}
