/*
 * Tests VIP plan listing, buying and renewing VIP with diamonds, a recharge that the billing
 * answer leaves unpaid, and unlocking an album or a social account. It drives VipInfoActivity,
 * VipCenterActivity, MeBagActivity and HomeDetailActivity under Robolectric. Server state is
 * prepared by posting JSON to the stub's /t/ operations through post, which delegates to
 * MeJobsTest.post. login stores the userLogin answer with UserDataUtils.setUserBean instead of
 * going through the login screen. Some tests hold RxJava io-scheduler work in a list and replay it
 * in reverse through answerLastFirst to force the order of answers, and tearDown removes that hook
 * and the PayManager answer before the next test.
 */
package com.normerex.kiki.ui.activity.me;

import static com.normerex.kiki.ui.activity.MsgTestSupport.dialogView;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.normerex.kiki.R;
import com.normerex.kiki.constants.VipConstants;
import com.normerex.kiki.event.PayResultEvent;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.HomeDetailActivity;
import com.normerex.kiki.ui.fragment.SVipFragment;
import com.normerex.kiki.ui.fragment.UnlockFragment;
import com.normerex.kiki.ui.fragment.VipFragment;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;
import com.priroria.pay.PayManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** VIP plans, buying VIP with diamonds, recharging (billing answers unpaid) and unlocking an album or social account, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VipWalletJobsTest {

    @Before
    public void setUp() {
        // Every test begins from a reset stub in which user 10003 has 1000 in server units.
        StubServers.start();
        StubServers.reset();
        StubServers.credit("10003", 1000); // the buyer's own diamonds
        // Loads the port info from the config asset before any screen makes a request.
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(RuntimeEnvironment.getApplication(), "config"));
    }

    @After
    public void tearDown() {
        // Removes any pay answer a test set, so later payments do not go through a test's
        // callback.
        PayManager.setAnswerForTest(null);
        RxJavaPlugins.setIoSchedulerHandler(null); // a test that failed while holding requests leaves none held for the next
    }

    @Test
    public void vipPlansAreListedFromTheServer() {
        // Logs in with the phone of user 10003, whose account setUp credited.
        login("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipInfoActivity.class)
                .putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getVIP());
        AppCompatActivity info = Robolectric.buildActivity(VipInfoActivity.class, intent).setup().get();
        // the VIP tab lists the server's VIP plans
        assertTrue(shown(info) instanceof VipFragment);
        RecyclerView plans = info.findViewById(R.id.svip_recyclerview);
        // The plans arrive asynchronously, so the list is polled until it holds exactly two rows.
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
        assertEquals("30天", text(plans, 0, R.id.tv_vip_days));
        assertEquals("¥30", text(plans, 0, R.id.tv_vip_price));
        assertEquals("90天", text(plans, 1, R.id.tv_vip_days));
        assertEquals("9.0折", text(plans, 1, R.id.tv_discount)); // discountNum 9, in 折
        // the SVIP tab lists the SVIP plans
        TabLayout tabs = info.findViewById(R.id.vip_tabLayout);
        // Tab 1 is the SVIP tab, and selecting it replaces the fragment in fl_info.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Both checks together confirm that the fragment shown actually changed from the VIP one.
        assertTrue(shown(info) instanceof SVipFragment && !(shown(info) instanceof VipFragment));
        // Looked up again by the same id, because the list now belongs to the SVIP fragment's
        // view.
        RecyclerView svipPlans = info.findViewById(R.id.svip_recyclerview);
        waitFor(() -> svipPlans.getAdapter().getItemCount() == 2);
        assertEquals("¥60", text(svipPlans, 0, R.id.tv_vip_price));
        assertEquals("¥160", text(svipPlans, 1, R.id.tv_vip_price));
    }

    @Test
    public void vipPageIsShownAgainWhenTheSystemRecreatesIt() {
        login("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipInfoActivity.class)
                .putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getVIP());
        ActivityController<VipInfoActivity> screen = Robolectric.buildActivity(VipInfoActivity.class, intent).setup();
        screen.recreate(); // the phone turned, or the app came back after the system had stopped it
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation, the VIP tab must again be the one shown in fl_info and must load its
        // two plans.
        assertTrue(shown(screen.get()) instanceof VipFragment);
        RecyclerView plans = screen.get().findViewById(R.id.svip_recyclerview);
        waitFor(() -> plans.getAdapter().getItemCount() == 2);
    }

    @Test
    public void paidNoticeRefreshesTheUserAndClosesTheVipPage() {
        login("13800000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipInfoActivity.class)
                .putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getSVIP());
        Activity info = Robolectric.buildActivity(VipInfoActivity.class, intent).setup().get();
        // Credits 6000 so that the 30-day SVIP order posted next can be paid from the server side.
        StubServers.credit("10003", 6000);
        post("buyVip", "{\"userId\":\"10003\",\"diamondsNum\":6000,\"days\":30,\"type\":2}"); // an order paid on the server
        EventBus.getDefault().post(new PayResultEvent("{}")); // as the IM pay notice posts it
        // The pay event makes the page refresh the user and close, so the test waits for it to
        // finish.
        waitFor(info::isFinishing);
        // superVip reads 1 only after the refreshed user from the server has been stored.
        assertEquals(1, UserDataUtils.getUserBean().superVip);
    }

    @Test
    public void buyVipWithEnoughDiamonds() {
        StubServers.credit("10003", 16000);
        // Together with setUp's 1000, the 16000 credited makes 17000.
        login("13800000003"); // 17000 in the server's units
        Activity center = openVipCenter();
        RecyclerView plans = center.findViewById(R.id.recyclerview);
        assertEquals(List.of("300", "¥:30"), List.of(text(plans, 0, R.id.tv_use), text(plans, 0, R.id.tv_sum))); // the VIP page's ¥30 plan
        ((Button) center.findViewById(R.id.btn_vip)).performClick(); // the preselected plan: 90 days for 800 diamonds
        // The 90-day plan costs 800 diamonds, which is 8000 in server units, so 17000 drops to
        // 9000.
        waitFor(() -> balance("10003") == 9000);
        // A non-empty vipLastcreateTime shows that the refreshed user with the new end has been
        // stored.
        waitFor(() -> !UserDataUtils.getUserBean().vipLastcreateTime.isEmpty());
        assertEquals(1, UserDataUtils.getUserBean().vip);
        TextView button = center.findViewById(R.id.btn_vip);
        // Either 89 or 90 is accepted because the remaining days are counted from the moment the
        // label is drawn.
        assertTrue(button.getText().toString(), button.getText().toString().matches("续费会员\\((89|90)天.*\\)")); // counts down to the new end
        // Waits for the private payBalance field to show the new 9000 before buying again, so the
        // second purchase is priced against the current balance.
        waitFor(() -> payBalance(center) == 9000);
        button.performClick(); // renewed while it runs: its days are added to the end
        // 9000 minus another 8000 leaves 1000, and the 90 days extend the running end to 179 or
        // 180.
        waitFor(() -> balance("10003") == 1000 && button.getText().toString().matches("续费会员\\((179|180)天.*\\)"));
    }

    @Test
    public void aMembershipWhoseEndHasPassedIsOverAndStartsAgainFromNow() {
        // With setUp's 1000 this makes 16000, exactly two 8000 plans: one is bought here and one
        // from the screen.
        StubServers.credit("10003", 15000); // two 90-day plans
        post("buyVip", "{\"userId\":\"10003\",\"diamondsNum\":8000,\"days\":90,\"type\":1}");
        // Sets the VIP end to a fixed time that the test treats as already passed.
        StubServers.vipEnds("10003", "vip", "2026-01-01 00:00:00");
        login("13800000003");
        // At login the stored user is no longer a VIP, because its end has passed.
        assertEquals(0, UserDataUtils.getUserBean().vip);
        Activity center = openVipCenter();
        assertEquals("你还不是会员", ((TextView) center.findViewById(R.id.tv_is_vip)).getText().toString());
        TextView button = center.findViewById(R.id.btn_vip);
        button.performClick();
        // The new 90 days are counted from now, so the label shows 89 or 90 rather than a figure
        // based on the old end.
        waitFor(() -> button.getText().toString().matches("续费会员\\((89|90)天.*\\)")); // from now, not from the end that passed
    }

    @Test
    public void vipCentreCountsDownToTheVipsEndWhileAnSvipHasPassed() {
        // 1000 plus 18100 is 19100; the VIP costs 3000 and the SVIP 16000, leaving 100.
        StubServers.credit("10003", 18100); // a 30-day VIP and a 90-day SVIP, and 100 left
        post("buyVip", "{\"userId\":\"10003\",\"diamondsNum\":3000,\"days\":30,\"type\":1}");
        post("buyVip", "{\"userId\":\"10003\",\"diamondsNum\":16000,\"days\":90,\"type\":2}");
        // Only the SVIP end is moved to the passed time; the VIP keeps its 30 days.
        StubServers.vipEnds("10003", "superVip", "2026-01-01 00:00:00");
        login("13800000003");
        Activity center = openVipCenter(); // its list: the VIP plans only
        TextView button = center.findViewById(R.id.btn_vip);
        assertTrue(button.getText().toString(), button.getText().toString().matches("续费会员\\((29|30)天.*\\)"));
        // The status line shows the VIP end exactly as vipLastcreateTime holds it.
        assertEquals(UserDataUtils.getUserBean().vipLastcreateTime, ((TextView) center.findViewById(R.id.tv_is_vip)).getText().toString());
    }

    @Test
    public void buyVipWithTooFewDiamondsAsksForARecharge() {
        // User 10001 gets 500, below the 8000 needed for the preselected plan.
        StubServers.credit("10001", 500);
        login("13800000001");
        Activity center = openVipCenter();
        ((Button) center.findViewById(R.id.btn_vip)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("余额不足", ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
        // Confirming the hint opens MeBagActivity to recharge.
        hint.findViewById(R.id.tv_confirm).performClick();
        assertEquals(MeBagActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // Neither the balance nor the VIP flag changes when the purchase is refused.
        assertEquals(500, balance("10001"));
        assertEquals(0, UserDataUtils.getUserBean().vip);
    }

    @Test
    public void rechargeEndsUnpaid() {
        login("13800000003");
        List<String> orders = new ArrayList<>();
        // Each pay request's parameter string is recorded and answered with a failure, so no
        // payment completes.
        PayManager.setAnswerForTest((param, callBack) -> { // the stand-in's own answer, with the order noted
            orders.add(param);
            callBack.onFailed("PayManager", "unpaid");
        });
        Activity bag = Robolectric.buildActivity(MeBagActivity.class).setup().get();
        TextView balance = bag.findViewById(R.id.tv_balance);
        RecyclerView diamonds = bag.findViewById(R.id.recyclerview);
        // The 1000 server units show as "余额：100", ten to one, and the bag lists four diamond
        // packages.
        waitFor(() -> balance.getText().toString().equals("余额：100") && diamonds.getAdapter().getItemCount() == 4);
        assertEquals("300", text(diamonds, 1, R.id.tv_diamond)); // ten diamonds to a yuan, as the VIP center prices its plans
        assertEquals("¥:30", text(diamonds, 1, R.id.tv_rmb));
        bag.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> orders.size() == 1);
        // The pay request carries the order id as its first key.
        assertTrue(orders.get(0).startsWith("orderId="));
        // An unpaid recharge adds nothing, both on the server and on the screen.
        assertEquals(1000, balance("10003"));
        assertEquals("余额：100", balance.getText().toString());
    }

    @Test
    public void unlockPhotoAlbumWithDiamonds() {
        post("insertUserAlbum", "{\"userId\":\"10001\",\"diamondsNum\":200,\"type\":1}"); // the owner locks her album for 20 diamonds
        login("13800000003");
        // Unlocks the album at the price shown on the button, with socialPrice 0 since no social
        // account is unlocked here.
        unlock(VipConstants.INSTANCE.getUNLOCK_PHOTO(), 0, "20钻石立即解锁");
        // 1000 minus 200 server units (20 diamonds) leaves 800.
        assertEquals(800, balance("10003"));
        // The 200 paid arrives as the album owner's income.
        assertEquals(200, post("queryUserAccountInfoByUserId", "{\"userId\":\"10001\"}").getJSONObject("data").getIntValue("incomeBalance"));
        assertEquals(View.GONE, profile().findViewById(R.id.ll_lock_photo).getVisibility()); // her profile shows the album open to him
    }

    @Test
    public void unlockSocialAccountChargesTheBuyer() {
        post("updateUser", "{\"userId\":\"10001\",\"wechatId\":\"lily2016\",\"socialState\":1}"); // she shows her WeChat to those who unlock it
        StubServers.credit("10003", 100);
        login("13800000003");
        // The balance is read after the extra 100 credit, so the 100 charge is measured against
        // it.
        int before = balance("10003");
        unlock(VipConstants.INSTANCE.getUNLOCK_CHAT(), 100, "10钻石立即解锁"); // her social accounts at 10 diamonds
        assertEquals(before - 100, balance("10003"));
        assertEquals(100, post("queryUserAccountInfoByUserId", "{\"userId\":\"10001\"}").getJSONObject("data").getIntValue("incomeBalance"));
        HomeDetailActivity profile = profile(); // her profile shows him her WeChat to copy
        assertEquals("lily2016", ((TextView) profile.findViewById(R.id.tv_wx_id)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.v_copy_wx).getVisibility());
    }

    @Test
    public void profileIsDrawnWholeWhenItsDetailsComeBeforeTheViewersPerks() throws InterruptedException {
        post("updateUser", "{\"userId\":\"10001\",\"wechatId\":\"lily2016\",\"socialState\":1}");
        // With setUp's 1000 this makes 3000, exactly the price of the 30-day VIP posted next.
        StubServers.credit("10003", 2000);
        post("buyVip", "{\"userId\":\"10003\",\"diamondsNum\":3000,\"days\":30,\"type\":1}");
        post("updateUserEquity", "{\"userId\":\"10003\",\"toUserId\":\"10001\",\"equityType\":2}"); // a VIP perk: her social accounts
        login("13800000003");
        List<Runnable> requests = new ArrayList<>();
        // Every task scheduled on the io scheduler is added to the list instead of running, so the
        // profile's first requests wait.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add)); // the profile's first requests are held
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailActivity.class).putExtra("profileId", "10001");
        HomeDetailActivity profile = Robolectric.buildActivity(HomeDetailActivity.class, intent).setup().get();
        // Only requests made while building the screen are held; later ones run normally.
        RxJavaPlugins.setIoSchedulerHandler(null);
        answerLastFirst(requests); // the details are answered before the perks
        RecyclerView album = profile.findViewById(R.id.recyclerview);
        // The album loading with one photo shows that the held requests were answered.
        waitFor(() -> album.getAdapter().getItemCount() == 1);
        assertEquals("lily2016", ((TextView) profile.findViewById(R.id.tv_wx_id)).getText().toString());
        // No toast is allowed at all, for example one from a failure caused by the reversed answer
        // order.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVipsFreeSocialUnlocksCountDownAndEachShowsTheAccountAtOnce() throws InterruptedException {
        // The seeded users 10001, 10002 and 10004 plus a newly registered one, whose id is taken
        // from the userReg answer.
        String[] women = {"10001", "10002", "10004",
                post("userReg", "{\"mobilePhone\":\"13800000009\",\"gender\":1,\"nickName\":\"小美\"}").getJSONObject("data").getString("userId")};
        // Each woman shows the account "wx" followed by her id, and socialState 1 makes it
        // unlockable.
        for (String w : women) post("updateUser", "{\"userId\":\"" + w + "\",\"wechatId\":\"wx" + w + "\",\"socialState\":1}");
        StubServers.credit("10003", 2000);
        post("buyVip", "{\"userId\":\"10003\",\"diamondsNum\":3000,\"days\":30,\"type\":1}"); // 3 a day
        login("13800000003");
        for (int i = 0; i < women.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailActivity.class).putExtra("profileId", women[i]);
            HomeDetailActivity profile = Robolectric.buildActivity(HomeDetailActivity.class, intent).setup().get();
            TextView wx = profile.findViewById(R.id.tv_wx_id);
            RecyclerView album = profile.findViewById(R.id.recyclerview);
            // A masked "********" means the account is still locked, and the album condition
            // covers profiles whose photo section is hidden.
            waitFor(() -> wx.getText().toString().contains("********") // and her album loaded, so its requests are done
                    && (profile.findViewById(R.id.ll_photo).getVisibility() == View.GONE || album.getAdapter().getItemCount() > 0));
            profile.findViewById(R.id.v_unLock_wx).performClick();
            View dialog = dialogView(profile);
            // On the fourth profile (i = 3) the three free unlocks are used up, so no dialog shows
            // and the VIP page is started instead.
            if (i == 3) { // the day's 3 are used: sent on to the VIP page
                assertNull(dialog);
                assertEquals(VipInfoActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
                break;
            }
            // The free count falls with each profile: i = 0 shows 3, i = 1 shows 2 and i = 2 shows
            // 1.
            assertEquals("你今天还有免费" + (3 - i) + "人查看社交账号权益，是否使用？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            List<Runnable> requests = new ArrayList<>();
            // Holds the requests made by the 使用 click so that their order of answers can be
            // chosen.
            RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
            dialog.findViewById(R.id.tv_sure).performClick(); // 使用
            // The first held request is run on its own, before the two that follow it.
            answerLastFirst(List.of(requests.remove(0)));
            waitFor(() -> requests.size() == 2); // then the perks and the details, asked side by side
            // The hook is removed only after the two later requests have been captured.
            RxJavaPlugins.setIoSchedulerHandler(null);
            answerLastFirst(requests); // the details are answered first
            String id = "wx" + women[i];
            // The account must appear in full with its copy button visible right after the free
            // unlock.
            waitFor(() -> wx.getText().toString().equals(id) && profile.findViewById(R.id.v_copy_wx).getVisibility() == View.VISIBLE);
        }
    }

    /** Sends held requests one after another, off the main thread, the last held first. */
    private static void answerLastFirst(List<Runnable> requests) throws InterruptedException {
        // Runs the list from its end to its start on one new thread: for [a, b], b runs before a.
        Thread answers = new Thread(() -> {
            for (int i = requests.size() - 1; i >= 0; i--) requests.get(i).run();
        });
        answers.start();
        // join returns only after every held request has run, so the caller can poll for the
        // results.
        answers.join();
    }

    /** 10001's profile as the logged-in user sees it, once its album is shown. */
    private static HomeDetailActivity profile() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeDetailActivity.class).putExtra("profileId", "10001");
        HomeDetailActivity profile = Robolectric.buildActivity(HomeDetailActivity.class, intent).setup().get();
        RecyclerView album = profile.findViewById(R.id.recyclerview);
        // Returns only after the album list shows its single photo.
        waitFor(() -> album.getAdapter().getItemCount() == 1);
        return profile;
    }

    /** Opens 10001's unlock page of the given type on its "终生解锁" tab and unlocks at the price shown. */
    private static void unlock(int type, int socialPrice, String label) {
        // Builds the unlock intent for owner 10001 with the given unlock type and social price.
        unlock(new Intent(RuntimeEnvironment.getApplication(), VipInfoActivity.class)
                .putExtra(VipConstants.INSTANCE.getVIP_SOURCE(), VipConstants.INSTANCE.getUNLOCK())
                .putExtra(VipConstants.INSTANCE.getUNLOCK_TYPE(), type)
                .putExtra("userId", "10001").putExtra("socialPrice", socialPrice), label);
    }

    /** Opens this unlock page on its "终生解锁" tab and unlocks at the price shown (the label of its button). */
    public static void unlock(Intent intent, String label) {
        // Opens the page from the given intent and works through its 终生解锁 tab.
        AppCompatActivity info = Robolectric.buildActivity(VipInfoActivity.class, intent).setup().get();
        TabLayout tabs = info.findViewById(R.id.vip_tabLayout);
        tabs.getTabAt(0).select(); // "终生解锁"
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(info) instanceof UnlockFragment);
        Button unlock = info.findViewById(R.id.btn_unlock);
        // The label carries the price, so waiting for the exact text also waits for the price to
        // load.
        waitFor(() -> unlock.getText().toString().equals(label));
        unlock.performClick();
        // A successful unlock closes the page, so the method returns once it is finishing.
        waitFor(info::isFinishing);
    }

    private Activity openVipCenter() {
        Activity center = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView plans = center.findViewById(R.id.recyclerview);
        // Ready only when two plans are listed, the second row exists and is selected as the
        // preselected plan, and the balance has loaded as a value above zero.
        waitFor(() -> plans.getAdapter().getItemCount() == 2 && plans.findViewHolderForAdapterPosition(1) != null
                && plans.findViewHolderForAdapterPosition(1).itemView.isSelected() && payBalance(center) > 0);
        return center;
    }

    private static int payBalance(Activity center) {
        try {
            // The balance the screen uses is the private payBalance field, read by reflection; a
            // lookup failure becomes an AssertionError.
            java.lang.reflect.Field f = VipCenterActivity.class.getDeclaredField("payBalance");
            f.setAccessible(true);
            return f.getInt(center);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(AppCompatActivity activity) {
        // The fragment currently shown in the fl_info container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_info);
    }

    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position that is not laid out has no holder, which fails here instead of with a null
        // pointer.
        assertNotNull(holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The user as the app keeps one after a password login. */
    private static void login(String phone) {
        // Logs in with loginType 1 and a fixed passWord value, then stores the answer's data as
        // the current user.
        JSONObject r = post("userLogin", "{\"mobilePhone\":\"" + phone + "\",\"passWord\":\"E1DB6F0379E148A24BE84916D1457BD0\",\"loginType\":1}");
        UserDataUtils.setUserBean(r.getJSONObject("data").toJSONString());
    }

    private static int balance(String userId) {
        // Reads payBalance from the server's account query, in server units.
        return post("queryUserAccountInfoByUserId", "{\"userId\":\"" + userId + "\"}").getJSONObject("data").getIntValue("payBalance");
    }

    private static JSONObject post(String op, String body) {
        // Expands op into the path /t/op.do and parses the body string into a JSONObject for
        // MeJobsTest.post.
        return MeJobsTest.post("/t/" + op + ".do", JSON.parseObject(body));
    }
}

