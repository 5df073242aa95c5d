/*
 * Base for video-call screens. It registers itself with the application as an RTC event handler in
 * initView and removes itself in onDestroy. The engine comes from the application, and the camera
 * manager is created lazily and shared. The event methods are empty defaults for subclasses to
 * override.
 */
package com.normerex.kiki.ui.activity.videochat;

import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.base.KiKiBaseActivity;
import com.normerex.kiki.io.agora.framework.PreprocessorFaceUnity;
import com.normerex.kiki.io.agora.rtcwithfu.RtcEngineEventHandler;

import io.agora.capture.video.camera.CameraVideoManager;
import io.agora.rtc.RtcEngine;

/**
 * 视频通话页面基类: 声网引擎, 带美颜的摄像头, 引擎回调的注册
 */
public abstract class RTCBaseActivity extends KiKiBaseActivity implements RtcEngineEventHandler {
    /**
     * Static, so every subclass instance shares one manager. It is built with the application
     * context, so it holds no activity.
     */
    private static CameraVideoManager sVideoManager;

    @Override
    public void initView() {
        super.initView();
        MyApplication.getContext().addRtcHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getContext().removeRtcHandler(this);
    }

    protected RtcEngine rtcEngine() {
        return MyApplication.getContext().rtcEngine();
    }

    protected CameraVideoManager videoManager() {
        // Created on the first call with a PreprocessorFaceUnity; every later call returns the
        // same instance.
        if (sVideoManager == null) {
            sVideoManager = new CameraVideoManager(getApplicationContext(), new PreprocessorFaceUnity(getApplicationContext()));
        }
        return sVideoManager;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
    }

    @Override
    public void onUserOffline(int uid, int reason) {
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
