/*
 * Robolectric tests that drive VideoChatActivity against the in-memory StubServers, with a
 * CallPeer standing in as the second user on the socket. Each test logs the app's user in, sets up
 * diamonds or VIP where the path needs them, and then places, receives, rejects or minimises a
 * call. The tests check what the peer hears over socket.io, what the screens show, and the
 * balances and message summaries left afterwards. Ring, answer and hang-up travel through the
 * stub's createOrder, callRequest, heart and hangUp handlers. Main-looper time is advanced by hand
 * so delayed UI work and call timers run.
 */
package com.normerex.kiki.ui.activity.videochat;

import static com.normerex.kiki.socket.CallPeer.await;
import static com.normerex.kiki.socket.CallPeer.controller;
import static com.normerex.kiki.socket.CallPeer.logIn;
import static com.normerex.kiki.socket.CallPeer.open;
import static com.normerex.kiki.socket.CallPeer.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.yanzhenjie.permission.runtime.Permission;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.UserEntity;
import com.normerex.kiki.bean.VideoEntity;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.socket.CallPeer;
import com.normerex.kiki.socket.MainSocket;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.MainActivity;
import com.normerex.kiki.ui.activity.VideoGuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Video calls between the app's user and a second user on the socket stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatActivityTest {
    /**
     * Intents are built against this application, and shadowOf(app) reads activities started
     * outside any one activity, such as the ring of an incoming call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null in tests that create no peer, and is passed to CallPeer.finish as it is.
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

    /**
     * The callee's yunXinId follows the stub's yunxinChatId scheme, "kiki_" plus the user id,
     * which lastSummary later queries.
     */
    private VideoChatActivity callFromGuide(String toUserId) {
        UserEntity callee = new UserEntity();
        callee.userId = toUserId;
        callee.nickName = "小雨";
        callee.portrait = "";
        callee.yunXinId = "kiki_" + toUserId;
        Activity guide = open(VideoGuideActivity.class, new Intent(app, VideoGuideActivity.class).putExtra("data", callee));
        // Runs two seconds of the guide's posted main-looper work before its started activity is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Polls until the guide has started the call screen; that intent carries the "video" extra
        // the tests parse later.
        Intent call = await(() -> shadowOf(guide).getNextStartedActivity());
        return open(VideoChatActivity.class, call);
    }

    /**
     * Returns the JSON of the newest message's attachment in the P2P session with chatId. It
     * queries backwards from an empty anchor message, one message deep.
     */
    private static String lastSummary(String chatId) {
        IMMessage anchor = MessageBuilder.createTextMessage(chatId, SessionTypeEnum.P2P, "");
        List<List<IMMessage>> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.add(result);
            }
        });
        // Polls until the asynchronous callback has stored the query result.
        return await(() -> found.isEmpty() ? null : found.get(0).get(0).getAttachment().toJson(false));
    }

    @Test
    public void placedCallRingsTheCalleeAndHangingUpEndsItOnBothSides() throws Exception {
        CallPeer.buyVip("10003"); // VideoGuideActivity lets a VIP call
        StubServers.credit("10003", 1000);
        logIn("10003");
        // 10001 (小雨) is a seeded host and 10003 (阿杰) is not, so createOrder gives consumerType 1
        // with 10003 paying.
        peer = new CallPeer("10001", "videoCallRequestAck", "videoHangUpHandlerAck");
        VideoChatActivity chat = callFromGuide("10001");

        JSONObject ring = peer.heard("videoCallRequestAck");
        VideoEntity placed = JSON.parseObject(chat.getIntent().getStringExtra("video"), VideoEntity.class);
        // The callee's ring comes from callRequest, which copies the order's businessId and the
        // caller's own userId.
        assertEquals(placed.businessId, ring.getString("businessId"));
        assertEquals("10003", ring.getString("userId"));

        // the callee joins the channel: the engine reports its video
        chat.onRemoteVideoStateChanged(10001, 2, 0, 0);
        // Runs the UI updates the engine callback posted before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_chat_date).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_center_tips).getVisibility());
        assertEquals("已接通", ShadowToast.getTextOfLatestToast());

        // The server's hangUp charges per started minute: (65 + 59) / 60 = 2 minutes, each at 30 ×
        // 10 = 300 units. That takes 600 from the 1000 credited and leaves the 400 asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        chat.findViewById(R.id.rl_disconnect).performClick();
        // hangUp tells the side other than the sender, so the peer 10001 hears the app's hang-up.
        JSONObject hangUp = peer.heard("videoHangUpHandlerAck");
        assertEquals(placed.businessId, hangUp.getString("businessId"));
        assertEquals(65, hangUp.getIntValue("callTime"));
        assertTrue(chat.isFinishing());
        assertTrue(lastSummary("kiki_10001").contains("通话时长 01:05"));
        // two started minutes at 30 diamonds each
        assertEquals(400, post("/pay/v1/account/queryUserAccountInfoByUserId.do", new JSONObject().fluentPut("userId", "10003"))
                .getJSONObject("data").getIntValue("payBalance"));
    }

    @Test
    public void hangingUpOnTheCallingScreenStopsItsRing() throws Exception {
        logIn("10003");
        UserEntity callee = new UserEntity();
        callee.userId = "10001";
        callee.portrait = "";
        Activity guide = open(VideoGuideActivity.class, new Intent(app, VideoGuideActivity.class).putExtra("data", callee));
        // Opening the guide alone is enough to start the ring.
        assertTrue(CallPeer.ringing());
        guide.findViewById(R.id.ll_disconnect).performClick();
        // The guide is closed through CallPeer before checking that the ring stopped.
        CallPeer.close(guide);
        assertFalse(CallPeer.ringing());
    }

    @Test
    public void savedUserPlacesACallAfterARestart() throws Exception {
        logIn("10001");
        MainSocket.disconnect(); // the app is closed; its user stays saved
        StubServers.credit("10001", 1000);
        MyApplication.getContext().onCreate(); // next cold start
        CallPeer.awaitWebSocket(MainSocket.socket); // the socket it connected, past long-polling (see CallPeer.awaitWebSocket)
        peer = new CallPeer("10004", "videoCallRequestAck");
        // 10001 and 10004 are both seeded hosts, so the order is consumerType 1 and the caller
        // pays 300 out of the 1000 credited.
        callFromGuide("10004");
        assertEquals("10001", peer.heard("videoCallRequestAck").getString("userId"));
    }

    @Test
    public void incomingCallOpensTheCallScreenAndTheCallersHangUpClosesIt() throws Exception {
        logIn("10001");
        StubServers.credit("10003", 1000); // the caller pays
        peer = new CallPeer("10003", "videoHangUpHandlerAck");
        // The order names 10003 as caller and payer; callRequest later refuses a businessId the
        // server has not created.
        String businessId = post("/center/v2/socket/createOrder.do", new JSONObject().fluentPut("userId", "10003").fluentPut("toUserId", "10001"))
                .getJSONObject("data").getString("businessId");
        Robolectric.buildActivity(Activity.class).setup(); // the app is in front
        // callRequest finds 10001 online and sends it a videoCallRequestAck carrying 阿杰's details.
        peer.emit("videoCallRequest", new JSONObject().fluentPut("userId", "10003").fluentPut("toUserId", "10001").fluentPut("businessId", businessId));

        // Read from the application, since no activity of the test started this screen.
        Intent ring = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(VideoChatActivity.class.getName(), ring.getComponent().getClassName());
        VideoChatActivity chat = open(VideoChatActivity.class, ring);
        assertEquals("阿杰", ((TextView) chat.findViewById(R.id.tv_remote_name)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_connect).getVisibility());

        // validOrder moves the order from state 0 to 1.
        chat.findViewById(R.id.rl_connect).performClick(); // answer: the server validates the order
        chat.onRemoteVideoStateChanged(10003, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Video hang-ups arrive as videoHangUpHandlerNew. Because the sender 10003 is the order's
        // caller, the stub relays the hang-up to 10001, the app.
        peer.emit("videoHangUpHandlerNew", new JSONObject().fluentPut("userId", "10003").fluentPut("toUserId", "").fluentPut("callTime", 10).fluentPut("businessId", businessId));
        await(chat::isFinishing);
        assertTrue(lastSummary("kiki_10003").contains("通话时长 00:10"));
    }

    @Test
    public void callerShortOfDiamondsIsToldAndRemindedToRechargeDuringTheCall() throws Exception {
        CallPeer.buyVip("10002");
        logIn("10002");
        peer = new CallPeer("10001", "videoCallRequestAck");
        UserEntity callee = new UserEntity();
        callee.userId = "10001";
        Activity guide = open(VideoGuideActivity.class, new Intent(app, VideoGuideActivity.class).putExtra("data", callee));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With nothing credited, createOrder finds balance 0 below the 300 one minute costs and
        // answers 30018, and the guide closes.
        await(guide::isFinishing);
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());

        StubServers.credit("10002", 400); // enough for one minute, not for two
        VideoChatActivity chat = callFromGuide("10001");
        peer.heard("videoCallRequestAck");
        chat.onRemoteVideoStateChanged(10001, 2, 0, 0);
        // With the call under a minute old, heart counts one started minute. 400 covers 300 but
        // not the 600 that two minutes need, so it answers remind 1 with no handUp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36)); // the first heartbeat
        DialogFragment hint = await(() -> (DialogFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null));
        // The hint's pay button leads to the diamond bag screen.
        hint.getDialog().findViewById(R.id.tv_pay).performClick();
        assertEquals("com.normerex.kiki.ui.activity.me.MeBagActivity", shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void minimizedCallComesBackFromTheFloatingWindow() throws Exception {
        CallPeer.buyVip("10003");
        StubServers.credit("10003", 1000);
        logIn("10003");
        peer = new CallPeer("10001", "videoCallRequestAck");
        VideoChatActivity chat = callFromGuide("10001");
        peer.heard("videoCallRequestAck");
        chat.onRemoteVideoStateChanged(10001, 2, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup screen = chat.findViewById(R.id.remote_container);
        // Kept so the test can check later that this same view returns to the call screen.
        View remote = screen.getChildAt(0);

        chat.findViewById(R.id.iv_reduce).performClick(); // the call goes to the back, its video into the floating window
        // Paused and stopped, not destroyed, so the running call can be restarted below.
        ActivityController<?> call = controller(chat).pause().stop();
        for (String[] group : new String[][]{Permission.Group.CAMERA, Permission.Group.MICROPHONE, Permission.Group.LOCATION})
            shadowOf(app).grantPermissions(group);
        open(MainActivity.class, new Intent(app, MainActivity.class)); // the main shell in front hears the floating window's tap
        ((View) remote.getParent()).performClick();
        Intent back = await(() -> { // past what the main shell starts by itself (the overlay permission screen)
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && String.valueOf(next.getComponent()).endsWith("VideoChatActivity}") ? next : null;
        });
        // singleTask: Android brings the running call to the front with this intent instead of starting a screen with no call in it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Replays what Android does for a singleTask activity: restart, deliver the new intent,
        // resume.
        call.restart().newIntent(back).resume();
        // Same view instance, so the remote video moved back from the floating window rather than
        // being rebuilt.
        assertSame(screen, remote.getParent());
    }
}
