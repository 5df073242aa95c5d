/*
 * Drives a voice call end to end under Robolectric. User 10003 is given VIP and 250 diamonds,
 * opens the profile of 10001, dismisses the pay dialog raised by the video button, and starts a
 * voice call. A CallPeer connected as 10001 confirms it received the call request and then hangs
 * up, after which the remaining balance is read back. The second test opens the calling screen
 * directly and checks that CallPeer's ringing flag goes off once the disconnect button is clicked
 * and the screen is closed. setUp prepares CallPeer before each test, and tearDown hands whatever
 * peer was set to CallPeer.finish.
 */
package com.normerex.kiki.ui.activity.audiochat;

import static com.normerex.kiki.socket.CallPeer.await;
import static com.normerex.kiki.socket.CallPeer.logIn;
import static com.normerex.kiki.socket.CallPeer.open;
import static com.normerex.kiki.socket.CallPeer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InMemoryIM;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.AudioEntity;
import com.normerex.kiki.bean.UserEntity;
import com.normerex.kiki.socket.CallPeer;
import com.normerex.kiki.ui.activity.AudioGuideActivity;
import com.normerex.kiki.ui.activity.HomeDetailActivity;
import com.normerex.kiki.ui.activity.MsgTestSupport;
import com.normerex.kiki.stub.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A voice call from a profile, from the app's user to a second user on the socket stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioChatActivityTest {
    /**
     * Assigned only in the first test; in the second it stays null, and tearDown passes it to
     * CallPeer.finish either way.
     */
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
    public void voiceCallFromTheProfileRingsTheCalleeAndEndsWhenTheCalleeHangsUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CallPeer.buyVip("10003");
        StubServers.credit("10003", 250); // her voice minute costs 200, her video minute 300
        logIn("10003");
        // The peer connects as 10001 before the profile opens, naming the event that heard is
        // later asked about.
        peer = new CallPeer("10001", "voiceCallRequestAck");
        HomeDetailActivity detail = open(HomeDetailActivity.class, new Intent(app, HomeDetailActivity.class).putExtra("profileId", "10001"));
        // The click below is made only after the name is shown and the private relationShip field,
        // read through MsgTestSupport.field, has been filled.
        await(() -> "小雨".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()) && MsgTestSupport.field(detail, "relationShip") != null);
        detail.findViewById(R.id.iv_video).performClick();
        // With 250 diamonds against a 300 video minute, the video button is expected to show a
        // dialog holding tv_to_pay; await returns it once it is showing, and it is dismissed.
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_to_pay) != null).findFirst().orElse(null)).dismiss();
        detail.findViewById(R.id.iv_audio).performClick();
        // await keeps polling until the supplier gives a non-null intent and then returns that
        // intent.
        Intent started = await(() -> shadowOf(detail).getNextStartedActivity());
        assertEquals(AudioChatActivity.class.getName(), started.getComponent().getClassName());
        // The call's details travel as JSON in the audio_data extra; the businessId parsed here
        // must match the one the peer received.
        AudioEntity audio = JSONObject.parseObject(started.getStringExtra("audio_data"), AudioEntity.class);
        AudioChatActivity chat = open(AudioChatActivity.class, started);

        assertEquals(audio.businessId, peer.heard("voiceCallRequestAck").getString("businessId"));
        chat.onRemoteAudioStateChanged(10001, 2, 0, 0); // the callee's voice arrives
        // Runs the main-thread work that the callback posted before the chronometer and the toast
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chronometer_time).getVisibility());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        InMemoryIM.receive(MessageBuilder.createTextMessage("kiki_10001", SessionTypeEnum.P2P, "听得到吗")); // a plain text during the call
        shadowOf(Looper.getMainLooper()).idle();

        // Advances the main looper's clock by 36 seconds, matching the callTime of 36 in the
        // hang-up emitted next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        peer.emit("voiceHangUpHandler", new JSONObject().fluentPut("userId", "").fluentPut("toUserId", "10001").fluentPut("callTime", 36)
                .fluentPut("businessId", audio.businessId));
        // 36 seconds count as one started minute, so 250 minus 200 leaves 50.
        await(chat::isFinishing);
        // one started minute of her voice price
        assertEquals(50, post("/pay/v1/account/queryUserAccountInfoByUserId.do", new JSONObject().fluentPut("userId", "10003"))
                .getJSONObject("data").getIntValue("payBalance"));
    }

    @Test
    public void hangingUpOnTheVoiceCallingScreenStopsItsRing() throws Exception {
        logIn("10003");
        UserEntity callee = new UserEntity();
        callee.userId = "10001";
        callee.nickName = "小雨";
        callee.portrait = "";
        Activity guide = open(AudioGuideActivity.class, new Intent(RuntimeEnvironment.getApplication(), AudioGuideActivity.class).putExtra("data", callee));
        assertTrue(CallPeer.ringing());
        guide.findViewById(R.id.ll_disconnect).performClick();
        // Closes the calling screen after the disconnect click, and only then is ringing expected
        // to be false.
        CallPeer.close(guide);
        assertFalse(CallPeer.ringing());
    }
}
