package com.normerex.kiki.ui.activity.audiochat;

import static com.normerex.kiki.socket.CallPeer.await;
import static com.normerex.kiki.socket.CallPeer.logIn;
import static com.normerex.kiki.socket.CallPeer.open;
import static com.normerex.kiki.socket.CallPeer.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.AudioEntity;
import com.normerex.kiki.socket.CallPeer;
import com.normerex.kiki.stub.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A voice call from the app's user to a second user on the socket stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioChatActivityTest {
    private CallPeer peer;

    @Before
    public void setUp() {
        CallPeer.prepare();
    }

    @After
    public void tearDown() {
        CallPeer.finish(peer);
    }

    @Test
    public void voiceCallRingsTheCalleeAndEndsWhenTheCalleeHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        StubServers.credit("10003", 1000);
        logIn("10003");
        peer = new CallPeer("10001", "voiceCallRequestAck");
        // what the profile and chat screens do on createAudioOrderSuccess
        AudioEntity audio = new AudioEntity();
        audio.businessId = post("/center/v2/voice/createVoiceOrder.do", new JSONObject().fluentPut("userId", "10003").fluentPut("toUserId", "10001"))
                .getJSONObject("data").getString("businessId");
        audio.userId = "10001";
        audio.nickName = "小雨";
        audio.portrait = "";
        audio.yunxinChatId = "kiki_10001";
        audio.consumerType = 1;
        audio.isCall = true;
        AudioChatActivity chat = open(AudioChatActivity.class, new Intent(app, AudioChatActivity.class).putExtra("audio_data", JSONObject.toJSONString(audio)));

        assertEquals(audio.businessId, peer.heard("voiceCallRequestAck").getString("businessId"));
        chat.onRemoteAudioStateChanged(10001, 2, 0, 0); // the callee's voice arrives
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chronometer_time).getVisibility());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        peer.emit("voiceHangUpHandler", new JSONObject().fluentPut("userId", "").fluentPut("toUserId", "10001").fluentPut("callTime", 36)
                .fluentPut("businessId", audio.businessId));
        await(chat::isFinishing);
        // one started minute at 20 diamonds
        assertEquals(800, post("/pay/v1/account/queryUserAccountInfoByUserId.do", new JSONObject().fluentPut("userId", "10003"))
                .getJSONObject("data").getIntValue("payBalance"));
    }
}
