/*
 * MyApplication's single engine callback forwards each of these six events, with unchanged
 * arguments, to every handler registered through addRtcHandler.
 */
package com.normerex.kiki.io.agora.rtcwithfu;

/**
 * 声网引擎回调, 由 MyApplication 分发给注册的页面
 */
public interface RtcEngineEventHandler {
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
}
