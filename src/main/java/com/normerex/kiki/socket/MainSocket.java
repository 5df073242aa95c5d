/*
 * Keeps one shared Socket.IO connection for call signaling in the static socket field. connect
 * builds the client with the user id in the query string, registers every server-event listener,
 * then opens the connection. The listeners turn server acks into one of three actions: starting a
 * chat activity, posting an entity or a SocketEvent code on the default EventBus, or resetting the
 * "video_status" preference. The static emit methods send call requests, heartbeats and hang-ups
 * over that same socket, so connect must run before any of them and disconnect clears it.
 */
package com.normerex.kiki.socket;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.app.AppManager;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.bean.AudioEntity;
import com.normerex.kiki.bean.HeartEntity;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.request.AudioCallRequest;
import com.normerex.kiki.request.HeartRequest;
import com.normerex.kiki.request.LeaveRequest;
import com.normerex.kiki.ui.activity.audiochat.AudioChatActivity;
import com.normerex.kiki.ui.activity.videochat.VideoChatActivity;
import com.normerex.kiki.utils.AppUtils;
import com.normerex.kiki.utils.LogUtils;
import com.normerex.kiki.utils.SharedPreferenceUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.umeng.analytics.AnalyticsConfig;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

public class MainSocket {
    /**
     * Null until connect runs, and null again after disconnect closes a connected socket; every
     * emit method dereferences it directly.
     */
    public static Socket socket;

    /**
     * The user id goes into connect's token parameter and ends up as the userId query value; the
     * callbacks here only log.
     */
    public static void initSocket(String userId) {
        connect(userId, new ConnectCallback() {
            @Override
            public void onConnectSuccess() {
                LogUtils.zhaoLog("ERROR", "onConnectSuccess");
            }

            @Override
            public void onConnectError() {
                LogUtils.zhaoLog("ERROR", "onConnectError");
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.zhaoLog("ERROR", "onTokenIncorrect");
            }
        });
    }

    /**
     * Each call replaces the shared socket with a new client, so listeners registered on an
     * earlier client do not carry over.
     */
    public static void connect(String token, ConnectCallback callback) {
        try {
            socket = IO.socket("http://chat.example:9010", getMainOptions(token));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Listeners are attached before connect() so that the connect event and acks arriving
        // right after the handshake are not missed.
        addHandles(callback);

        socket.connect();
    }


    /**
     * Registers one listener per server event name. Most of them route their payload to the UI
     * through EventBus, and the two invitation events may start an activity instead.
     */
    private static void addHandles(final ConnectCallback callback) {

        // once() fires for the first connect only, so a later reconnect of the same client does
        // not call onConnectSuccess again.
        socket.once(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                System.out.println("ChatSocket连接成功");
                if (callback != null) {
                    callback.onConnectSuccess();
                }
            }
        });

        socket.on("addConnectAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    LogUtils.zhaoLog("ERROR",args[0].toString());
                }
            }
        });

        /** 视频聊天邀请 **/
        socket.on("videoCallRequestAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    String data = args[0].toString();
                    LogUtils.zhaoLog("ERROR",data);
                    // A true "video_status" means a chat is already running, so the invitation is
                    // dropped without showing anything.
                    boolean isChating = (boolean) SharedPreferenceUtil.get(MyApplication.getContext(),"video_status",false);
                    if (isChating) {
                        return;
                    }

                    // If the incoming businessId equals the one stored in preferences (for example
                    // both "b1"), the invitation is ignored.
                    String id  = (String) SharedPreferenceUtil.get(MyApplication.getContext(),"businessId","");
                    VideoEntity videoEntity = JSON.parseObject(data, VideoEntity.class);
                    if (id.equals(videoEntity.businessId)) {
                        return;
                    }

                    // The activity starts only when activityAount is positive and
                    // VideoChatActivity is not in the foreground. With activityAount 0, or with
                    // VideoChatActivity already in front, the entity is posted on EventBus
                    // instead.
                    if (MyApplication.activityAount >0 && !AppManager.getAppManager().isForeground(VideoChatActivity.class.getName())) {
                        Intent intent = new Intent(MyApplication.getContext(), VideoChatActivity.class);
                        // Android requires this flag when startActivity is called on a Context
                        // that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The parsed entity is serialized again so the activity receives it as a
                        // JSON string under the "video" key.
                        intent.putExtra("video",JSON.toJSONString(videoEntity));
                        MyApplication.getContext().startActivity(intent);
                        LogUtils.zhaoLog("ERROR",args[0].toString()+"  视频通话邀请");
                        LogUtils.zhaoLog("ERROR","socket 在应用内");
                    }else {
                        EventBus.getDefault().post(videoEntity);
                        LogUtils.zhaoLog("ERROR","socket 不在应用内");
                    }
                }
            }
        });

        /** 视频通话中心跳 **/
        socket.on("videoKeepHeartAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    LogUtils.zhaoLog("ERROR",args[0].toString()+"   心跳");
                    // An empty heartbeat payload is treated as the call ending, and a non-empty
                    // one is parsed and forwarded as a HeartEntity.
                    if (TextUtils.isEmpty(args[0].toString())) {
                        EventBus.getDefault().post(new SocketEvent(VideoChatEventConstants.VIDEO_LEAVE));
                    }else {
                        HeartEntity entity = JSON.parseObject(args[0].toString(),HeartEntity.class);
                        EventBus.getDefault().post(entity);
                    }
                }
            }
        });


        /** 视频通话中,对方挂断 **/
        socket.on("videoHangUpHandlerExceptionAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    // Clearing the flag lets the invitation handlers above accept new calls again.
                    SharedPreferenceUtil.put(MyApplication.getContext(),"video_status",false);
                    EventBus.getDefault().post(new SocketEvent(VideoChatEventConstants.VIDEO_LEAVE));
                    LogUtils.zhaoLog("ERROR",args[0].toString()+"   挂断");
                }
            }
        });

        /** 视频通话中,对方挂断 **/
        socket.on("videoHangUpHandlerAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                    // This handler does the same as the exception variant, but it has no args
                    // length test.
                    SharedPreferenceUtil.put(MyApplication.getContext(),"video_status",false);
                    EventBus.getDefault().post(new SocketEvent(VideoChatEventConstants.VIDEO_LEAVE));
                    LogUtils.zhaoLog("ERROR",args[0].toString()+"   挂断");
            }
        });

        /** 心跳出错 **/
        socket.on("videoKeepHeartExceptionAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                    // The payload is ignored, and any heartbeat error ends the video chat.
                    EventBus.getDefault().post(new SocketEvent(VideoChatEventConstants.VIDEO_LEAVE));
            }
        });

        /** 音频聊天邀请 **/
        socket.on("voiceCallRequestAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {

                    String data = args[0].toString();
                    LogUtils.zhaoLog("ERROR",data);
                    // Voice invitations read the same "video_status" flag and businessId
                    // preference as video ones. Later, they test VideoChatActivity rather than
                    // AudioChatActivity for the foreground check.
                    boolean isChating = (boolean) SharedPreferenceUtil.get(MyApplication.getContext(),"video_status",false);
                    if (isChating) {
                        return;
                    }

                    String id  = (String) SharedPreferenceUtil.get(MyApplication.getContext(),"businessId","");
                    AudioEntity audioEntity = JSON.parseObject(data, AudioEntity.class);
                    if (id.equals(audioEntity.businessId)) {
                        return;
                    }

                    if (MyApplication.activityAount >0 && !AppManager.getAppManager().isForeground(VideoChatActivity.class.getName())) {
                        Intent intent = new Intent(MyApplication.getContext(), AudioChatActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The audio entity is passed as JSON text under "audio_data".
                        intent.putExtra("audio_data",JSON.toJSONString(audioEntity));
                        MyApplication.getContext().startActivity(intent);
                        LogUtils.zhaoLog("ERROR","socket 在应用内");
                    }else {
                        EventBus.getDefault().post(audioEntity);
                        LogUtils.zhaoLog("ERROR","socket 不在应用内");
                    }
                }
            }
        });

        /** 音频接听出错 **/
        socket.on("voiceCallRequestErrorAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    LogUtils.zhaoLog("ERROR",args[0].toString());
                    // AUDIO_ERROR carries the value 3, so it does not collide with either leave
                    // code.
                    EventBus.getDefault().post(new SocketEvent(AudioChatEventConstants.AUDIO_ERROR));
                }
            }
        });

        /** 音频聊天挂断 **/
        socket.on("voiceHangUpHandlerAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    LogUtils.zhaoLog("ERROR",args[0].toString());
                    // VIDEO_LEAVE and AudioChatEventConstants.AUDIO_LEAVE are both 2, so a
                    // subscriber comparing against either constant matches this event.
                    EventBus.getDefault().post(new SocketEvent(VideoChatEventConstants.VIDEO_LEAVE));
                }
            }
        });

        /** 音频聊天心跳 **/
        socket.on("voiceKeepHeartAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length >  0) {
                    LogUtils.zhaoLog("ERROR", args[0].toString());
                    // Audio heartbeats post the same HeartEntity type as video heartbeats, so one
                    // subscriber type receives both.
                    HeartEntity entity = JSON.parseObject(args[0].toString(), HeartEntity.class);
                    EventBus.getDefault().post(entity);
                }
            }
        });

        /** 音频聊天心跳出错 **/
        socket.on("voiceKeepHeartExceptionAck", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args.length > 0) {
                    LogUtils.zhaoLog("ERROR",args[0].toString());
                    EventBus.getDefault().post(new SocketEvent(AudioChatEventConstants.AUDIO_ERROR));
                }
            }
        });

    }

    /**
     * Builds the video invitation payload and emits it on the shared socket, which must already
     * exist. The user flags come from UserDataUtils, so a user bean must be loaded first.
     */
    public static void videoCallRequest(String id, String toUserId, String businessId, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", id);
        jsonObject.put("toUserId", toUserId);
        jsonObject.put("businessId", businessId);
        jsonObject.put("consumerType", type);
        // The version is app name and version name joined by an underscore; for example "Kiki" and
        // "1.2" give "Kiki_1.2".
        jsonObject.put("version",AppUtils.getAppName(MyApplication.getContext())+"_"+AppUtils.getVersionName(MyApplication.getContext()));
        // The channel comes from the Umeng analytics configuration of the application context.
        jsonObject.put("appChannel", AnalyticsConfig.getChannel(MyApplication.getContext()));

        jsonObject.put("anchorAuthen", UserDataUtils.getUserBean().anchorAuthen);
        jsonObject.put("authentication", UserDataUtils.getUserBean().authentication);
        jsonObject.put("vip", UserDataUtils.getUserBean().vip);
        jsonObject.put("superVip", UserDataUtils.getUserBean().superVip);

        LogUtils.zhaoLog("ERROR",JSON.toJSONString(jsonObject));
        // Call requests send the fastjson object tree, while the heartbeat and hang-up methods
        // below send JSON text.
        socket.emit("videoCallRequest", JSON.toJSON(jsonObject), new AckCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int code) {

            }
        });
    }

    /**
     * The request bean's fields are serialized as they stand, and nothing is added here.
     */
    public static void audioCallRequest(AudioCallRequest callRequest){
        LogUtils.zhaoLog("ERROR",JSON.toJSONString(callRequest));
        socket.emit("voiceCallRequest", JSON.toJSON(callRequest), new AckCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int code) {

            }
        });
    }

    public static void videoKeepHeart(HeartRequest heartRequest){
        LogUtils.zhaoLog("ERROR",JSON.toJSON(heartRequest).toString());
        // The heartbeat goes out as a JSON string under the "videoKeepHeartNew" event name.
        socket.emit("videoKeepHeartNew",JSON.toJSON(heartRequest).toString() , new AckCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int code) {
            }
        });
    }

    public static void audioKeepHeart(HeartRequest heartRequest){
        // This is the same string payload as the video heartbeat, sent under "voiceKeepHeart".
        socket.emit("voiceKeepHeart",JSON.toJSON(heartRequest).toString() , new AckCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int code) {
            }
        });
    }

    public static void videoHangUpHandler(LeaveRequest leaveRequest){
        LogUtils.zhaoLog("ERROR",JSON.toJSONString(leaveRequest));
        // The LeaveRequest is sent as JSON text; the server answers through the hang-up acks
        // handled in addHandles.
        socket.emit("videoHangUpHandlerNew",JSON.toJSON(leaveRequest).toString() , new AckCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int code) {

            }
        });
    }

    public static void AudioHangUpHandler(LeaveRequest leaveRequest){
        LogUtils.zhaoLog("ERROR",JSON.toJSON(leaveRequest).toString());
        // This is the audio counterpart of videoHangUpHandler, emitted as "voiceHangUpHandler".
        socket.emit("voiceHangUpHandler",JSON.toJSON(leaveRequest).toString() , new AckCallback() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onError(int code) {

            }
        });
    }



    private static IO.Options getMainOptions(String id) {
        IO.Options options = new IO.Options();
        // The id is appended as given, so "42" yields the query "userId=42".
        options.query = "userId=" + id;
        return options;
    }

    private static OkHttpClient getOkHttpClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
    }


    public static void disconnect() {
        // Only a connected socket is closed and nulled. A socket that exists but is not connected
        // stays in the field with its listeners.
        if (socket != null && socket.connected()) {
            socket.disconnect();
            socket.close();
            socket = null;
        }
    }


    /**
     * Receives connection outcomes from connect; in the shown code only onConnectSuccess is
     * invoked, from the first connect event.
     */
    public static abstract class ConnectCallback {

        public abstract void onConnectSuccess();

        public abstract void onConnectError();

        public abstract void onTokenIncorrect();
    }


}
