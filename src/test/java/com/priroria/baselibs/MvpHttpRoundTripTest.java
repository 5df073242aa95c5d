package com.priroria.baselibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.request.HttpResultKiKi;
import com.priroria.baselibs.base.BaseMvpActivity;
import com.priroria.baselibs.ext.BaseExtKt;
import com.priroria.baselibs.http.RetrofitFactory;
import com.priroria.baselibs.mvp.BaseModel;
import com.priroria.baselibs.mvp.BasePresenter;
import com.priroria.baselibs.mvp.IView;
import com.sun.net.httpserver.HttpServer;
import io.reactivex.Observable;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** A presenter/model pair on the base classes, talking through RetrofitFactory and subscribe() to a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MvpHttpRoundTripTest {

    public interface Api {
        @POST
        Observable<HttpResultKiKi<JSONObject>> post(@Url String url, @Body JSONObject body);
    }

    static class Factory extends RetrofitFactory<Api> {
        final String base;
        Factory(String base) { this.base = base; }
        @NotNull @Override public String baseUrl() { return base; }
        @NotNull @Override public Class<Api> serviceClass() { return Api.class; }
    }

    public interface View extends IView {
        void onUser(JSONObject user);
        void onFailed(String message);
    }

    static class Model extends BaseModel {
        final Factory factory;
        Model(Factory factory) { this.factory = factory; }
        Observable<HttpResultKiKi<JSONObject>> query(String url, JSONObject body) { return factory.getService().post(url, body); }
    }

    static class Presenter extends BasePresenter<Model, View> {
        static Factory factory;
        @Override protected Model createModel() { return new Model(factory); }
        View view() { return getMView(); }
        void query(String url, String userId) {
            JSONObject body = new JSONObject();
            body.put("userId", userId);
            BaseExtKt.subscribe(getMModel().query(url, body), getMView(), it -> {
                if (it.getCode() == 200) getMView().onUser(it.getData());
                else getMView().onFailed(it.getMessage());
                return Unit.INSTANCE;
            });
        }
    }

    /** records what the presenter shows */
    static class Screen implements View {
        final List<String> shown = new ArrayList<>();
        JSONObject user;
        int loading;
        @Override public void onUser(JSONObject user) { this.user = user; }
        @Override public void onFailed(String message) { shown.add("failed:" + message); }
        @Override public void showLoading() { loading++; }
        @Override public void hideLoading() { loading--; }
        @Override public void showError(@NotNull String errorMsg) { shown.add("error:" + errorMsg); }
        @Override public void showDefaultMsg(@NotNull String msg) { shown.add(msg); }
        @Override public void showMsg(@NotNull String msg) { shown.add(msg); }
    }

    HttpServer server;
    String url;
    String received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                in.transferTo(buf);
                received = buf.toString("UTF-8");
            }
            String userId = JSON.parseObject(received).getString("userId");
            String answer = "12345678901".equals(userId)
                    ? "{\"code\":200,\"message\":\"ok\",\"data\":{\"userId\":12345678901,\"nickName\":\"Ann\",\"tags\":[\"a\",\"b\"]}}"
                    : "{\"code\":30018,\"message\":\"no such user\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        Presenter.factory = new Factory(url + "/");
    }

    @After
    public void stopServer() { server.stop(0); }

    private Screen run(String path, String userId) throws InterruptedException {
        Screen screen = new Screen();
        Presenter presenter = new Presenter();
        presenter.attachView(screen);
        presenter.query(url + path, userId);
        for (int i = 0; i < 250 && screen.user == null && screen.shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("loading shown and hidden", 0, screen.loading);
        return screen;
    }

    @Test
    public void successReachesTheViewWithTheBodyAndWholeNumbersIntact() throws Exception {
        Screen screen = run("/user", "12345678901");
        assertEquals("12345678901", JSON.parseObject(received).getString("userId"));
        assertNotNull(screen.shown.toString(), screen.user);
        assertEquals("Ann", screen.user.getString("nickName"));
        assertEquals("12345678901", screen.user.getString("userId"));
        assertEquals("b", screen.user.getJSONArray("tags").getString(1));
        assertTrue(screen.shown.isEmpty());
    }

    @Test
    public void businessErrorCodePassesTheResultFilterToThePresenter() throws Exception {
        Screen screen = run("/user", "1");
        assertNull(screen.user);
        assertEquals(List.of("failed:no such user"), screen.shown);
    }

    @Test
    public void networkErrorShowsTheHandledMessage() throws Exception {
        server.stop(0);
        Screen screen = run("/user", "12345678901");
        assertNull(screen.user);
        assertEquals(List.of("error:网络连接异常，请检查网络"), screen.shown);
    }

    /** an activity on BaseMvpActivity gets its presenter attached on create and detached on destroy */
    public static class ProbeActivity extends BaseMvpActivity<View, Presenter> implements View {
        Presenter created;
        @Override protected int attachLayoutRes() { return android.R.layout.simple_list_item_1; }
        @NotNull @Override protected Presenter getCreatePresenter() { return created = new Presenter(); }
        @Override public void start() { getMPresenter().query(url(), "12345678901"); }
        static String base;
        static String url() { return base + "/user"; }
        JSONObject user;
        @Override public void onUser(JSONObject user) { this.user = user; }
        @Override public void onFailed(String message) { }
    }

    @Test
    public void mvpActivityAttachesItsPresenterAndDetachesOnDestroy() throws Exception {
        ProbeActivity.base = url;
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).setup();
        ProbeActivity activity = controller.get();
        assertSame(activity, activity.created.view());
        for (int i = 0; i < 250 && activity.user == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Ann", activity.user.getString("nickName"));
        controller.destroy();
        assertNull(activity.getMPresenter());
        assertNull(activity.created.view());
    }
}
