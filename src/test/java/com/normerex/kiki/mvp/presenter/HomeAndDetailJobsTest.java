package com.normerex.kiki.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.HomeDetailEntity;
import com.normerex.kiki.bean.QueryNearByVoNewBean;
import com.normerex.kiki.mvp.contract.HomeDetailContract;
import com.normerex.kiki.mvp.contract.HomePageContact;
import com.normerex.kiki.request.BlackListUpdateRequest;
import com.normerex.kiki.request.HomeDetailRequest;
import com.normerex.kiki.request.LikeRequest;
import com.normerex.kiki.request.ReportRequest;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.ScreenActivity;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Home (nearby people, filter) and a person's detail (data, follow, block, report) through their presenters and models
 * against the stand-in server, as user 10003 (a male VIP).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndDetailJobsTest {

    private final Map<String, Object[]> calls = new ConcurrentHashMap<>();

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.reset();
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(RuntimeEnvironment.getApplication(), "config"));
    }

    @Test
    public void homeListsTheServersPeople() {
        HomePagePresenter home = new HomePagePresenter();
        home.attachView(view(HomePageContact.View.class));
        home.queryNearByVoNew(nearBy(false), "1");
        // a man sees the women
        assertEquals(List.of("小雨", "安然", "Lily"), names(await("queryNearByVoNewSuccess")));
    }

    @Test
    public void filterNarrowsTheList() {
        JSONObject current = JSON.parseObject("{\"city\":\"不限\",\"gender\":1,\"max\":41,\"min\":18,\"realSw\":false}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScreenActivity.class).putExtra("valueDic", current.toJSONString());
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, open).setup().get();
        screen.<CompoundButton>findViewById(R.id.sw_vip).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject chosen = JSON.parseObject(shadowOf(screen).getResultIntent().getStringExtra("valueDic"));
        assertEquals("1", chosen.getString("gender"));
        assertEquals("不限", chosen.getString("city"));

        HomePagePresenter home = new HomePagePresenter();
        home.attachView(view(HomePageContact.View.class));
        home.queryNearByVoNew(nearBy(chosen.getBoolean("vipSw")), "1");
        assertEquals(List.of("安然"), names(await("queryNearByVoNewSuccess")));
    }

    @Test
    public void detailShowsThePerson() {
        detail().requestDetail(new HomeDetailRequest("10001", "10003", 0.0, 0.0));
        HomeDetailEntity she = (HomeDetailEntity) await("detailSuccess")[0];
        assertEquals("小雨", she.getNickName());
        assertEquals("北京", she.getAddress());
        assertEquals(0, she.getLikeState());
    }

    @Test
    public void followThenUnfollowChangesTheServer() {
        HomeDetailPresenter detail = detail();
        detail.requestAddLike(new LikeRequest("10001", "10003"));
        await("onAddLikeSuccess");
        assertEquals(1, relation("10001").getIntValue("likeState"));
        detail.requestRemoveLike(new LikeRequest("10001", "10003"));
        await("onRemoveLikeSuccess");
        assertEquals(0, relation("10001").getIntValue("likeState"));
    }

    @Test
    public void blockThenUnblockChangesTheServer() {
        HomeDetailPresenter detail = detail();
        detail.addBlackList(new BlackListUpdateRequest("10003", "10002"));
        await("addBlackListSuccess");
        assertEquals(1, relation("10002").getIntValue("myPullBlack"));
        detail.removeBlackList(new BlackListUpdateRequest("10003", "10002"));
        await("removeBlackListSuccess");
        assertEquals(0, relation("10002").getIntValue("myPullBlack"));
    }

    @Test
    public void reportIsAccepted() {
        detail().requestReport(new ReportRequest("10003", "10004", "欺诈骗钱", ""));
        await("reportSuccess");
        assertTrue(!calls.containsKey("onError"));
    }

    private HomeDetailPresenter detail() {
        HomeDetailPresenter detail = new HomeDetailPresenter();
        detail.attachView(view(HomeDetailContract.View.class));
        return detail;
    }

    /** The body HomePageFragment sends for a man with location off. */
    private static JSONObject nearBy(boolean vipOnly) {
        JSONObject body = new JSONObject();
        body.put("gender", 1);
        body.put("myUserId", "10003");
        body.put("pageNo", 1);
        body.put("pageSize", 20);
        body.put("startAge", 18);
        body.put("endAge", 41);
        body.put("authentication", 0);
        body.put("vip", vipOnly ? 1 : 0);
        body.put("type", 2);
        body.put("address", "");
        body.put("city", "广州");
        return body;
    }

    private static List<String> names(Object[] args) {
        List<String> names = new ArrayList<>();
        for (QueryNearByVoNewBean.DataCollectionBean p : ((QueryNearByVoNewBean) args[0]).dataCollection) names.add(p.nickName);
        return names;
    }

    /** A screen that records which of its callbacks the presenter calls. */
    private <V> V view(Class<V> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "view";
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return null;
        }));
    }

    private Object[] await(String callback) {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.containsKey(callback)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(callback + " not called; calls: " + calls.keySet());
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls.get(callback);
    }

    /** What the server holds between 10003 and another user. */
    private static JSONObject relation(String to) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServers.REST_PORT + "/user/v1/queryRelationshipById.do").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream o = c.getOutputStream()) {
                o.write(("{\"myUserId\":\"10003\",\"toUserId\":\"" + to + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
