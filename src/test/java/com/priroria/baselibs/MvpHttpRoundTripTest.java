/*
 * Runs the login flow against a local HttpServer that answers by the phone number in the JSON
 * body, and checks what reaches a recording view. Each test builds a LoginPresenter, attaches a
 * Screen, sends a LoginRequest and then pumps the Robolectric main looper until a callback lands.
 * The server thread fills the shared received field, which the test reads afterwards. The last
 * test builds an activity on BaseMvpActivity to check that its presenter is attached on setup and
 * dropped on destroy.
 */
package com.priroria.baselibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.normerex.kiki.bean.UserBean;
import com.normerex.kiki.mvp.contract.LoginContract;
import com.normerex.kiki.mvp.presenter.LoginPresenter;
import com.normerex.kiki.request.LoginRequest;
import com.normerex.kiki.utils.UserDataUtils;
import com.priroria.baselibs.base.BaseMvpActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The login request as the app runs it: LoginPresenter → LoginModel → MainRetrofit (RetrofitFactory)
 * → subscribe() → the view, against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MvpHttpRoundTripTest {

    /** records what the presenter shows */
    static class Screen implements LoginContract.View {
        /**
         * Every message the view gets; the failed: and error: prefixes tell requestLoginError
         * apart from showError.
         */
        final List<String> shown = new ArrayList<>();
        UserBean album;
        /**
         * Up on showLoading and down on hideLoading, so a balanced pair leaves 0.
         */
        int loading;
        @Override public void requestLoginSuccess(@NotNull UserBean user) { album = user; }
        @Override public void requestLoginError(@NotNull String message) { shown.add("failed:" + message); }
        @Override public void requestVerityCodeSuccess(@NotNull String message) { shown.add(message); }
        @Override public void requestVerityCodeError(@NotNull String message) { shown.add(message); }
        @Override public void showLoading() { loading++; }
        @Override public void hideLoading() { loading--; }
        @Override public void showError(@NotNull String errorMsg) { shown.add("error:" + errorMsg); }
        @Override public void showDefaultMsg(@NotNull String msg) { shown.add(msg); }
        @Override public void showMsg(@NotNull String msg) { shown.add(msg); }
    }

    HttpServer server;
    /**
     * The raw body of the last login request, written on the server's handler thread and read by
     * the test after idleUntil returns.
     */
    String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the base URL below has to read the real one
        // back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/v1/userLogin", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The answer depends only on mobilePhone: 13800000000 gets code 200 with a user, and
            // any other number gets code 30018. Both are sent with HTTP status 200, so the failure
            // case exercises the code check rather than an HTTP error.
            String answer = "13800000000".equals(JSON.parseObject(received).getString("mobilePhone"))
                    ? "{\"code\":200,\"message\":\"ok\",\"data\":{\"userId\":\"12345678901\",\"nickName\":\"Ann\",\"age\":25,\"gender\":2}}"
                    : "{\"code\":30018,\"message\":\"no such user\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is the UTF-8 byte count, not the string length, so the declared length
            // matches what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        // Reset before every test because each server gets a new port.
        UserDataUtils.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() { server.stop(0); }

    /**
     * Polls at most 250 times, 20 ms apart (about 5 s), and runs the main-looper tasks posted from
     * the network thread each time. It returns quietly on timeout and leaves the failure to the
     * caller's assertions.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static LoginRequest login(String phone) {
        // The password "secret" is what the success test finds in the received body.
        return new LoginRequest(phone, "secret", "120.1", "30.2", "1.0", 1, 1, "");
    }

    private Screen query(String phone) throws InterruptedException {
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(screen);
        presenter.requestLogin(login(phone));
        // Stops on the first outcome, either a user or any message.
        idleUntil(() -> screen.album != null || !screen.shown.isEmpty());
        // 0 shows the loading calls were balanced; it is also 0 if neither was called.
        assertEquals("loading shown and hidden", 0, screen.loading);
        return screen;
    }

    @Test
    public void successReachesTheViewWithTheRequestBodySent() throws Exception {
        Screen screen = query("13800000000");
        assertEquals("secret", JSON.parseObject(received).getString("passWord"));
        assertNotNull(screen.shown.toString(), screen.album);
        assertEquals("12345678901", screen.album.userId);
        assertEquals("Ann", screen.album.nickName);
        // The JSON number 25 is checked as the text "25".
        assertEquals("25", screen.album.age);
        assertEquals(2, screen.album.gender);
        assertTrue(screen.shown.isEmpty());
    }

    @Test
    public void businessErrorCodePassesTheResultFilterToThePresenter() throws Exception {
        Screen screen = query("1");
        assertNull(screen.album);
        // Code 30018 ends in requestLoginError with the server's own message, not in showError.
        assertEquals(List.of("failed:no such user"), screen.shown);
    }

    @Test
    public void networkErrorShowsTheHandledMessage() throws Exception {
        // With the server stopped, the connection fails and the presenter shows the app's
        // network-failure text.
        server.stop(0);
        Screen screen = query("13800000000");
        assertNull(screen.album);
        assertEquals(List.of("error:网络连接异常，请检查网络"), screen.shown);
    }

    /** an activity on BaseMvpActivity, as the app's screens are built */
    public static class ProbeActivity extends BaseMvpActivity<LoginContract.View, LoginContract.Presenter>
            implements LoginContract.View {
        LoginPresenter created;
        UserBean album;
        @Override protected int attachLayoutRes() { return android.R.layout.simple_list_item_1; }
        /**
         * Keeps the presenter so the last test can still call it after destroy clears
         * getMPresenter().
         */
        @NotNull @Override protected LoginContract.Presenter getCreatePresenter() { return created = new LoginPresenter(); }
        /**
         * The wait for album relies on this request being sent while setup() runs the activity's
         * lifecycle.
         */
        @Override public void start() { getMPresenter().requestLogin(login("13800000000")); }
        @Override public void requestLoginSuccess(@NotNull UserBean user) { album = user; }
        @Override public void requestLoginError(@NotNull String message) { }
        @Override public void requestVerityCodeSuccess(@NotNull String message) { }
        @Override public void requestVerityCodeError(@NotNull String message) { }
    }

    @Test
    public void mvpActivityAttachesItsPresenterAndDetachesOnDestroy() throws Exception {
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        ProbeActivity activity = controller.get();
        idleUntil(() -> activity.album != null);
        assertEquals("Ann", activity.album.nickName);
        controller.destroy();
        // Destroy has detached the presenter from the activity.
        assertNull(activity.getMPresenter());
        activity.album = null;
        activity.created.requestLogin(login("13800000000"));   // detached: the answer no longer reaches the screen
        // There is no event to wait for here, so the test pumps the looper 25 times (about 0.5 s)
        // and then expects album to be unchanged.
        for (int i = 0; i < 25; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertNull(activity.album);
    }
}
