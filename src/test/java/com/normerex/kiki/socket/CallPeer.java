package com.normerex.kiki.socket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewRootImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.MediaPlayerUtils;
import com.normerex.kiki.utils.UserDataUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.WebSocket;

/** The other side of a call in tests: a second user on the socket stand-in, plus logging the app's own user in. */
public class CallPeer {
    public final Map<String, String> heard = new ConcurrentHashMap<>();
    private final Socket socket;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public CallPeer(String userId, String... events) throws Exception {
        IO.Options options = new IO.Options();
        options.query = "userId=" + userId;
        options.transports = new String[]{WebSocket.NAME}; // straight to the websocket, with no long-polling to hang (see awaitWebSocket)
        socket = IO.socket("http://127.0.0.1:9010", options);
        for (String e : events) socket.on(e, args -> heard.put(e, args.length > 0 ? String.valueOf(args[0]) : ""));
        socket.connect();
        await(socket::connected);
    }

    public void emit(String event, JSONObject data) {
        socket.emit(event, data.toJSONString());
    }

    public JSONObject heard(String event) {
        await(() -> heard.containsKey(event));
        return JSON.parseObject(heard.get(event));
    }

    public void close() {
        socket.close();
    }

    /** Logs a seeded user (10001-10004, password 123456) in the way the login screen keeps one, and connects the app's socket. */
    public static JSONObject logIn(String userId) throws Exception {
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        JSONObject user = post("/user/v1/userLogin", new JSONObject().fluentPut("mobilePhone", "1380000000" + (Integer.parseInt(userId) - 10000))
                .fluentPut("passWord", "E10ADC3949BA59ABBE56E057F20F883E").fluentPut("loginType", 1)).getJSONObject("data");
        UserDataUtils.setUserBean(user.toJSONString());
        MainSocket.initSocket(userId);
        awaitWebSocket(MainSocket.socket);
        return user;
    }

    /**
     * Waits until the socket is connected and has moved from long-polling to its websocket: the stand-in server
     * (netty-socketio) joins the packets of one poll answer with a separator this client (engine.io-client 1.0.1) can't
     * read, so an event sent while the socket still polls (a slow upgrade, as in a fresh JVM) is lost after the first.
     * About one connect in a hundred, the server leaves a poll unanswered: the client drops it at okhttp's
     * 10 s read timeout and reconnects, so this waits 30 s (room for two in a row).
     */
    public static void awaitWebSocket(Socket socket) {
        await(() -> socket.connected() && "websocket".equals(ReflectionHelpers.<Transport>getField(ReflectionHelpers.getField(socket.io(), "engine"), "transport").name), 30000);
    }

    public static JSONObject post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The user buys a month of VIP with diamonds credited for it, as the VIP center's buy button does (the test's own grant). */
    public static void buyVip(String userId) throws Exception {
        StubServers.credit(userId, 3000);
        post("/pay/v1/account/buyVip.do", new JSONObject().fluentPut("userId", userId).fluentPut("diamondsNum", 3000).fluentPut("days", 30));
    }

    /** Opens a screen as the system would, its window shown (Robolectric leaves it hidden: a Chronometer would not tick). */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        ((ViewRootImpl) c.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        opened.add(c);
        return c.get();
    }

    /** The controller open() made for the screen, to take it through its lifecycle as the system would. */
    public static ActivityController<?> controller(Activity activity) {
        return opened.stream().filter(c -> c.get() == activity).findFirst().orElseThrow();
    }

    /** Closes a screen open() opened, as the system does once it has finished. */
    public static void close(Activity activity) {
        ActivityController<?> c = controller(activity);
        c.pause().stop().destroy();
        opened.remove(c);
    }

    /** Whether the ringtone that MediaPlayerUtils started is still playing. */
    public static boolean ringing() {
        MediaPlayer ring = ReflectionHelpers.getStaticField(MediaPlayerUtils.class, "mPlayer");
        return ring != null && shadowOf(ring).getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Each call test's start: fresh servers, frames only as the clock is moved (the call screens' ripples repeat forever), a 1 s ringtone. */
    public static void prepare() {
        StubServers.start();
        StubServers.reset();
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Each call test's end: destroys the screens open() opened (EventBus and AppManager would keep them past the test), the app's socket and the peer. */
    public static void finish(CallPeer peer) {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        MainSocket.disconnect();
        if (peer != null) peer.close();
    }

    /** Runs the main looper, a frame at a time (a paused choreographer's layout barrier holds posted messages till the next frame), until the condition holds (10 s at most). */
    public static <T> T await(Supplier<T> condition) {
        return await(condition, 10000);
    }

    private static <T> T await(Supplier<T> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
