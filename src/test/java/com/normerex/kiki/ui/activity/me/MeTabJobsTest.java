/*
 * Exercises the me tab fragment and the screens it leads to (profile editor, like lists, visitors,
 * system settings and privacy) against the server, using MeJobsTest's static helpers for posting,
 * polling and layout. setUp matches MeJobsTest: it starts and resets StubServers, loads the config
 * and stores user 10001 as logged in. Tests seed likes or visits straight through the server's
 * REST paths, open a screen with Robolectric and wait for its asynchronous load. They then check
 * the views and, where a change is saved, the server's record. MeFragment is hosted in a bare
 * FragmentActivity under android.R.id.content and committed with commitNow, so its views exist
 * before the first check.
 */
package com.normerex.kiki.ui.activity.me;

import static com.normerex.kiki.ui.activity.me.MeJobsTest.layout;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.post;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.text;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.user;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.HomeDetailActivity;
import com.normerex.kiki.ui.activity.LoginGuideActivity;
import com.normerex.kiki.ui.activity.login.LoginActivity;
import com.normerex.kiki.ui.fragment.MeFragment;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab's card, profile editor, likes and visitors lists, privacy and logout against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    /**
     * The logged-in user; the other ids used are users the server already holds.
     */
    private static final String ME = "10001";

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        StubServers.reset();
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        // Stored as the server's current copy of 10001, after the config that the request needs
        // has been loaded.
        UserDataUtils.setUserBean(user(ME).toJSONString());
    }

    /**
     * Records that fan likes liked in one direction only, so a mutual like needs two calls.
     */
    private static void like(String fan, String liked) {
        post("/user/v1/saveRelationship.do", "fansId", fan, "followId", liked);
    }

    /**
     * Lays the list out before each read so the row exists as a child. position is a child index,
     * which matches the adapter position only while the list sits at its top.
     */
    private static TextView row(RecyclerView list, int position, int id) {
        layout(list);
        return list.getChildAt(position).findViewById(id);
    }

    @Test
    public void meTabShowsOwnCardAndCounters() {
        // ME likes one user, two users like ME, and 10003 viewing ME's profile records one visit.
        // The expected texts are therefore +2 and 2 for fans, 1 for liked, and +1 and 1 for
        // visits.
        like(ME, "10002");
        like("10003", ME);
        like("10004", ME);
        post("/user/v1/queryUserInfo.do", "userId", "10003", "toUserId", ME);   // 10003 looks at my profile
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be read right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();

        // All three counters are waited for together; the remaining ones are checked once these
        // have arrived.
        waitFor(() -> "+2".equals(text(host, R.id.tv_like_count)) && "+1".equals(text(host, R.id.tv_read_count))
                && "2".equals(text(host, R.id.tv_like_me_count)));
        assertEquals(user(ME).getString("nickName"), text(host, R.id.tv_name));
        assertEquals("1", text(host, R.id.tv_me_like_count));
        assertEquals("1", text(host, R.id.tv_look_me_count));
    }

    @Test
    public void newPortraitIsShownInReview() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // The name matching the server's is taken as the sign that the first load has finished,
        // before the badge is checked.
        waitFor(() -> user(ME).getString("nickName").equals(text(host, R.id.tv_name)));
        assertEquals("", text(host, R.id.tv_icon_status)); // the approved portrait has no badge
        // Calls the upload callback directly with a server-style answer, which skips the picker
        // and the upload itself.
        me.upLoadFileSuccess(new JSONObject().fluentPut("filePath", "upload/new.jpg")); // the upload's answer for the picked photo
        waitFor(() -> "审核中".equals(text(host, R.id.tv_icon_status)));
        // The status row is shown as well as its text.
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_icon_status).getVisibility());
    }

    @Test
    public void profileEditIsSavedOnTheServerAndShownAgain() {
        EditInfoActivity editor = Robolectric.setupActivity(EditInfoActivity.class);
        ((EditText) editor.findViewById(R.id.et_wx_id)).setText("lily_wx");
        editor.findViewById(R.id.tv_right).performClick();
        // Saving with tv_right must finish the editor, after which both the server and a new
        // editor must hold the value.
        waitFor(editor::isFinishing);
        assertEquals("lily_wx", user(ME).getString("wechatId"));
        assertEquals("lily_wx", text(Robolectric.setupActivity(EditInfoActivity.class), R.id.et_wx_id));
    }

    @Test
    public void logoutClearsTheUserAndReturnsToTheGuide() {
        SystemSettingActivity screen = Robolectric.setupActivity(SystemSettingActivity.class);
        screen.findViewById(R.id.btn_exit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginGuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide must be started with FLAG_ACTIVITY_CLEAR_TASK set, so the old back stack is
        // cleared.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored user must have lost its userId.
        assertNull(UserDataUtils.getUserBean().userId);
    }

    @Test
    public void accountIsClosedOnlyWithAReason() {
        SystemSettingActivity screen = Robolectric.setupActivity(SystemSettingActivity.class);
        screen.findViewById(R.id.ll_unregister_account).performClick();
        // Confirming with the reason still empty must show a toast and leave the server's
        // cancellation flag at 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("请填写注销原因", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user(ME).getIntValue("cancellation"));

        // Opened again, so the reason is typed into the newest dialog.
        screen.findViewById(R.id.ll_unregister_account).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("不再使用");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Closing the account is asynchronous, so the test waits for any started activity before
        // asserting that it is the login screen.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user(ME).getIntValue("cancellation"));
    }

    @Test
    public void likeListsShowTheServersRelationsAndLikeBack() {
        // ME and 10002 like each other, while 10003 likes ME and is not liked back.
        like(ME, "10002");
        like("10003", ME);
        like("10002", ME);
        LikeMeActivity mine = Robolectric.setupActivity(LikeMeActivity.class);   // 我喜欢的
        RecyclerView liked = mine.findViewById(R.id.recyclerview);
        // ME likes only 10002, and because that like is returned the row reads as mutual.
        waitFor(() -> liked.getAdapter().getItemCount() == 1);
        assertEquals(user("10002").getString("nickName"), row(liked, 0, R.id.tv_nickname).getText().toString());
        assertEquals("互相喜欢", row(liked, 0, R.id.tv_status).getText().toString());

        LikeToMeActivity fans = Robolectric.setupActivity(LikeToMeActivity.class);   // 喜欢我的, newest first
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // 10003 liked ME before 10002, so with the newest first it sits at position 1, and its
        // status still offers a like.
        assertEquals(user("10003").getString("nickName"), row(list, 1, R.id.tv_nickname).getText().toString());
        assertEquals(MyApplication.getContext().getString(R.string.like), row(list, 1, R.id.tv_status).getText().toString());
        // Clicking the status likes back. The row must switch to mutual, and the server must
        // report likeState 1 from ME toward 10003.
        row(list, 1, R.id.tv_status).performClick();   // like back
        waitFor(() -> "互相喜欢".equals(row(list, 1, R.id.tv_status).getText().toString()));
        assertEquals(1, post("/user/v1/queryRelationshipById.do", "userId", ME, "toUserId", "10003")
                .getJSONObject("data").getIntValue("likeState"));
    }

    @Test
    public void visitorsListOpensTheVisitorsProfile() {
        // One visit by 10003 to ME; with the same id on both sides, user() records none.
        post("/user/v1/queryUserInfo.do", "userId", "10003", "toUserId", ME);
        ReadMeActivity screen = Robolectric.setupActivity(ReadMeActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(user("10003").getString("nickName"), row(list, 0, R.id.tv_nickname).getText().toString());
        // Clicking the row must open the profile screen with the visitor's id in the profileId
        // extra.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10003", next.getStringExtra("profileId"));
    }

    @Test
    public void hideFromMatchingIsSavedAndShownAgain() {
        PrivateActivity screen = Robolectric.setupActivity(PrivateActivity.class);
        Switch noneMe = screen.findViewById(R.id.switch_none_me);
        // the screen's four start queries answered first (a late "off" answer would switch it back)
        waitFor(() -> text(screen, R.id.tv_price).length() > 0 && text(screen, R.id.tv_audio_price).length() > 0);
        // The switch must read checked at once, and the server must come to hold privacy type 1.
        noneMe.performClick();
        assertTrue(noneMe.isChecked());
        waitFor(() -> post("/user/v1/queryPrivacySettings.do", "userId", ME).getJSONObject("data").getIntValue("type") == 1);
        // A fresh screen must load the switch as on from the server.
        Switch again = Robolectric.setupActivity(PrivateActivity.class).findViewById(R.id.switch_none_me);
        waitFor(again::isChecked);
    }

    @Test
    public void albumLockFromPrivacyIsPricedBetween50And500() {
        PrivateActivity screen = Robolectric.setupActivity(PrivateActivity.class);
        waitFor(() -> text(screen, R.id.tv_price).length() > 0 && text(screen, R.id.tv_audio_price).length() > 0);
        screen.findViewById(R.id.switch_photo).performClick(); // an anchor turns the lock on and picks the price
        // The price is picked in a dialog. Minus at 50 stays at 50, ten adds from 50 would make
        // 550 but stop at 500, and one minus then leaves 450.
        Dialog price = ShadowDialog.getLatestDialog();
        TextView diamonds = price.findViewById(R.id.tv_diamond);
        assertEquals("50钻解锁", diamonds.getText().toString());
        price.findViewById(R.id.btn_minus).performClick();
        assertEquals("50钻解锁", diamonds.getText().toString());
        for (int i = 0; i < 10; i++) price.findViewById(R.id.btn_add).performClick();
        assertEquals("500钻解锁", diamonds.getText().toString());
        price.findViewById(R.id.btn_minus).performClick();
        price.findViewById(R.id.tv_sure).performClick();

        // Confirming saves 450, which the screen shows and the server stores as 4500.
        waitFor(() -> "450钻解锁".equals(text(screen, R.id.tv_unlock_price)));
        assertEquals(4500, post("/pay/v1/account/queryUserAlbum.do", "userId", ME).getJSONObject("data").getIntValue("diamondsNum"));
    }
}
