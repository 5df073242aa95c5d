package com.normerex.kiki.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.R;
import com.normerex.kiki.bean.RelationShip;
import com.normerex.kiki.socket.CallPeer;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.HomeDetailActivity;
import com.normerex.kiki.ui.activity.MsgTestSupport;
import com.normerex.kiki.ui.activity.ScreenActivity;
import com.normerex.kiki.ui.activity.me.MeBagActivity;
import com.normerex.kiki.ui.activity.me.MeJobsTest;
import com.normerex.kiki.ui.activity.videochat.NewVideoGuideActivity;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

/** The main shell's home tab (nearby people, filter) and a person's detail (follow, block, report) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        ShadowChoreographer.setPaused(true); // frames only as the clock is moved: the list's call buttons pulse forever
        // the user grants what MainActivity asks for at start (camera, microphone, location)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(RuntimeEnvironment.getApplication(), "config"));
        logIn("13800000003"); // user 10003 (male)
    }

    /**
     * Ends the screens the test opened as leaving them would (pause, stop, destroy): pause closes a loading dialog still up
     * while the loads are on their way. Left up, a late answer closes it in the next test, whose looper restarted its
     * layout barrier tokens: the dialog's stale pending frame removes the new screen's barrier and that screen's frame fails.
     */
    @After
    public void tearDown() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            instrumentation.callActivityOnPause(a);
            instrumentation.callActivityOnStop(a);
            instrumentation.callActivityOnDestroy(a);
        }
    }

    /** A seeded user logs in as LoginActivity does: the server's user is saved. */
    private static void logIn(String phone) {
        JSONObject login = post("/user/v1/userLogin", "{\"mobilePhone\":\"" + phone + "\",\"loginType\":1,\"passWord\":\"E10ADC3949BA59ABBE56E057F20F883E\"}");
        UserDataUtils.setUserBean(login.getJSONObject("data").toJSONString());
    }

    @Test
    public void homeListsTheServersPeople() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a male user sees the women: 10001, 10002, 10004
        waitFor(() -> names(main).size() == 3);
        assertEquals(List.of("小雨", "安然", "Lily"), names(main));
    }

    @Test
    public void filterNarrowsTheList() throws Exception {
        CallPeer.buyVip("10002"); // 安然
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> names(main).size() == 3);
        filter(main, screen -> screen.<android.widget.CompoundButton>findViewById(R.id.sw_vip).setChecked(true));
        // only the VIP woman is left
        waitFor(() -> names(main).equals(List.of("安然")));
    }

    @Test
    public void filterByAgeAndCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> names(main).size() == 3);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        filter(main, screen -> { // 小雨 was born in 1999, 安然 in 2000, Lily in 1998
            screen.<TextView>findViewById(R.id.et_min_age).setText(String.valueOf(year - 1999));
            screen.<TextView>findViewById(R.id.et_max_age).setText(String.valueOf(year - 1998));
        });
        waitFor(() -> names(main).equals(List.of("小雨", "Lily")));
        filter(main, screen -> screen.<TextView>findViewById(R.id.et_city).setText("北京市")); // the age range is kept
        waitFor(() -> names(main).equals(List.of("小雨")));
    }

    /** Opens the filter from the home tab, sets it and hands it back as ScreenActivity does. */
    private static void filter(MainActivity main, Consumer<ScreenActivity> choose) {
        main.findViewById(R.id.rl_shaixuan).performClick();
        Intent toScreen = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScreenActivity.class.getName(), toScreen.getComponent().getClassName());
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).setup().get();
        choose.accept(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(toScreen, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void onlyAConnectedUserIsShownOnline() throws Exception {
        CallPeer xiaoyu = new CallPeer("10001"); // 小雨's app is connected
        new CallPeer("10002").close(); // 安然 has logged out: her app's socket is closed
        waitFor(() -> !"在线".equals(post("/user/v1/queryUserInfo.do", "{\"userId\":\"10002\"}").getJSONObject("data").getString("onLineDesc")));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> names(main).size() == 3);
            View connected = card(main, "小雨"), loggedOut = card(main, "安然");
            assertEquals("在线", ((TextView) connected.findViewById(R.id.tv_online)).getText().toString());
            assertEquals(View.VISIBLE, connected.findViewById(R.id.v_online).getVisibility()); // the green dot
            assertEquals("刚刚在线", ((TextView) loggedOut.findViewById(R.id.tv_online)).getText().toString());
            assertEquals(View.GONE, loggedOut.findViewById(R.id.v_online).getVisibility());
        } finally {
            xiaoyu.close();
        }
    }

    @Test
    public void publishedVersionAsksToUpdate() {
        StubServers.publishVersion("1.1", "修复了已知问题", 0, "http://cdn.example/kiki-1.1.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shownView(R.id.btn_confirm) != null);
        assertEquals("修复了已知问题", ((TextView) shownView(R.id.tv_text)).getText().toString());
    }

    @Test
    public void newManIsCalledByAnOnlineHost() throws Exception {
        JSONObject me = post("/user/v1/userReg.do", "{\"mobilePhone\":\"13900000001\",\"gender\":0,\"nickName\":\"新人\",\"birthDate\":\"1995-01-01\"}");
        UserDataUtils.setUserBean(me.getJSONObject("data").toJSONString()); // a man, neither VIP nor host
        CallPeer host = new CallPeer("10001"); // 小雨, a host, is online
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // MainActivity asks 30 s after it starts
            Intent[] guide = {null};
            waitFor(() -> {
                for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) // past the overlay permission's settings
                    if (i.getComponent() != null && NewVideoGuideActivity.class.getName().equals(i.getComponent().getClassName())) guide[0] = i;
                return guide[0] != null;
            });
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // a 1 s ringtone
            ActivityController<NewVideoGuideActivity> screen = Robolectric.buildActivity(NewVideoGuideActivity.class, guide[0]).setup();
            Activity ring = screen.get();
            assertEquals("小雨", this.<TextView>view(ring, R.id.tv_nickname).getText().toString());
            assertTrue(CallPeer.ringing());
            ring.findViewById(R.id.ll_disconnect).performClick(); // declined
            screen.pause().stop().destroy();
            assertFalse(CallPeer.ringing());
        } finally {
            host.close();
        }
    }

    @Test
    public void detailShowsThePerson() {
        HomeDetailActivity detail = openDetail("10001");
        waitFor(() -> "小雨".contentEquals(this.<TextView>view(detail, R.id.tv_name).getText()));
        assertEquals("北京", this.<TextView>view(detail, R.id.tv_city).getText().toString());
        assertEquals("她的相册", this.<TextView>view(detail, R.id.tv_user_photo).getText().toString());
    }

    @Test
    public void followThenUnfollowChangesTheServer() throws Exception {
        HomeDetailActivity detail = openDetail("10001");
        waitFor(() -> "小雨".contentEquals(this.<TextView>view(detail, R.id.tv_name).getText()));
        assertEquals("快来关注她吧~", this.<TextView>view(detail, R.id.tv_null_like).getText().toString()); // nobody likes her yet
        detail.findViewById(R.id.iv_like).performClick();
        waitFor(() -> relation("10001").getIntValue("likeState") == 1);
        waitFor(() -> "心动成功".equals(ShadowToast.getTextOfLatestToast()));
        // the detail is read again and the button turns to "unfollow"
        waitFor(() -> shadowOf(this.<ImageView>view(detail, R.id.iv_like).getDrawable()).getCreatedFromResId() == R.mipmap.icon_like_remove);
        assertEquals(1, this.<RecyclerView>view(detail, R.id.like_recyclerview).getAdapter().getItemCount()); // the strip of those who like her
        detail.findViewById(R.id.iv_like).performClick();
        waitFor(() -> relation("10001").getIntValue("likeState") == 0);
    }

    @Test
    public void blockThenUnblockChangesTheServer() {
        HomeDetailActivity detail = openDetail("10002");
        waitFor(() -> "安然".contentEquals(this.<TextView>view(detail, R.id.tv_name).getText()));
        moreMenu(detail, R.id.tv_black_list);
        waitFor(() -> relation("10002").getIntValue("myPullBlack") == 1);
        // the detail re-reads the relationship; the menu now offers to unblock
        waitFor(() -> relationOnScreen(detail).blacState == 1);
        moreMenu(detail, R.id.tv_black_list);
        waitFor(() -> relation("10002").getIntValue("myPullBlack") == 0);
    }

    @Test
    public void blockedUserCannotOpenTheChat() {
        post("/user/v1/saveBlackUser.do", "{\"userId\":\"10001\",\"blackUserId\":\"10003\"}"); // she blocks me
        HomeDetailActivity detail = openDetail("10001");
        waitFor(() -> "小雨".contentEquals(this.<TextView>view(detail, R.id.tv_name).getText()) && relationOnScreen(detail) != null);
        detail.findViewById(R.id.iv_yue).performClick();
        assertEquals(detail.getString(R.string.blocked_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // he has blocked no one: the menu offers him to block her (拉黑), and that adds his own entry
        assertEquals(detail.getString(R.string.add_blackList), moreMenu(detail, R.id.tv_black_list));
        waitFor(() -> relation("10001").getIntValue("myPullBlack") == 1);
    }

    /** The view with this id in a shown dialog, or null. */
    private static View shownView(int id) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        return null;
    }

    @Test
    public void reportIsKept() {
        HomeDetailActivity detail = openDetail("10004");
        waitFor(() -> "Lily".contentEquals(this.<TextView>view(detail, R.id.tv_name).getText()));
        moreMenu(detail, R.id.tv_report);
        android.app.Dialog report = null; // the report dialog (a loading dialog may have opened since)
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.rg_report) != null) report = d;
        RadioGroup reasons = report.findViewById(R.id.rg_report);
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        report.findViewById(R.id.bt_post).performClick();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.report_success_tips).equals(ShadowToast.getTextOfLatestToast()));
        JSONObject kept = JSON.parseArray(StubServers.reports()).getJSONObject(0);
        assertEquals(List.of("10003", "10004", ((RadioButton) reasons.getChildAt(0)).getText().toString()),
                List.of(kept.getString("fromUserId"), kept.getString("toUserId"), kept.getString("reportType")));
    }

    @Test
    public void videoCallShortOfDiamondsOffersRechargeFromHomeAndProfile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CallPeer.buyVip("10003"); // a VIP with no diamonds left: the server answers his video order with 30018
        logIn("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> names(main).size() == 3);
        this.<RecyclerView>view(main, R.id.rv_list).getChildAt(0).findViewById(R.id.iv_video).performClick();
        waitFor(() -> shownView(R.id.tv_to_pay) != null);
        tapRecharge(main);
        assertEquals(MeBagActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        HomeDetailActivity detail = openDetail("10001");
        waitFor(() -> "小雨".contentEquals(this.<TextView>view(detail, R.id.tv_name).getText()) && relationOnScreen(detail) != null);
        detail.findViewById(R.id.iv_video).performClick();
        waitFor(() -> shownView(R.id.tv_check_code) != null && "钻石余额不足".contentEquals(((TextView) shownView(R.id.tv_check_code)).getText()));
        tapRecharge(detail);
        assertEquals(MeBagActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000001"); // 小雨, a host, calls him: he would pay and can't, so she is told so (30019), with no recharge
        MainActivity hostHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> names(hostHome).equals(List.of("阿杰")));
        this.<RecyclerView>view(hostHome, R.id.rv_list).getChildAt(0).findViewById(R.id.iv_video).performClick();
        waitFor(() -> shownView(R.id.tv_to_chat) != null);
        assertEquals("对方钻石余额不足", ((TextView) shownView(R.id.tv_message)).getText().toString());
    }

    /** A finger on the pay hint's one visible "去充值", once a frame has shown the dialog and the next laid it out. */
    private static void tapRecharge(androidx.fragment.app.FragmentActivity screen) {
        for (int frame = 0; frame < 2; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        MsgTestSupport.tap(MsgTestSupport.dialogView(screen).findViewById(R.id.tv_to_pay));
    }

    private HomeDetailActivity openDetail(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailActivity.class).putExtra("profileId", userId);
        return Robolectric.buildActivity(HomeDetailActivity.class, intent).setup().get();
    }

    /** Opens the "more" sheet from the title bar and taps one of its entries; gives the entry's label. */
    private String moreMenu(HomeDetailActivity detail, int entry) {
        waitFor(() -> relationOnScreen(detail) != null);
        detail.findViewById(R.id.iv_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // past the next frame's traversal barrier
        androidx.fragment.app.DialogFragment sheet = null;
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment) sheet = (androidx.fragment.app.DialogFragment) f;
        assertNotNull(sheet);
        TextView tapped = sheet.getDialog().findViewById(entry);
        String label = tapped.getText().toString();
        tapped.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // past the next frame's traversal barrier
        return label;
    }

    private static RelationShip relationOnScreen(HomeDetailActivity detail) {
        try {
            java.lang.reflect.Field f = HomeDetailActivity.class.getDeclaredField("relationShip");
            f.setAccessible(true);
            return (RelationShip) f.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject relation(String to) {
        return post("/user/v1/queryRelationshipById.do", "{\"myUserId\":\"10003\",\"toUserId\":\"" + to + "\"}").getJSONObject("data");
    }

    /** The home list's card of the person with this nickname (names() has laid the list out). */
    private static View card(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.tv_nickname);
            if (n != null && name.contentEquals(n.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no card of " + name);
    }

    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.rv_list); // there once the pager has laid out the home tab
        if (list == null) return names;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.tv_nickname);
            if (n != null) names.add(n.getText().toString());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Activity a, int id) {
        return (T) a.findViewById(id);
    }

    private static JSONObject post(String path, String body) {
        return MeJobsTest.post(path, JSON.parseObject(body));
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
