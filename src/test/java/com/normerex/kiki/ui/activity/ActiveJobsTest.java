/*
 * Drives the posts tab and the screens it leads to under Robolectric, against the server run by
 * StubServers. Each test seeds posts through server endpoints, clicks through real views, then
 * polls until the UI or the server shows the change. setUp resets the server and logs in as WOMAN
 * before every test; a test that needs another viewer calls login again. showActiveTab hosts
 * ActiveFragment in a bare FragmentActivity kept in host, which tests later use to read started
 * activities and to deliver results. The list helpers lay out the RecyclerView before reading its
 * rows and return empty text while no row is shown.
 */
package com.normerex.kiki.ui.activity;

import static com.normerex.kiki.ui.activity.face.VerifyJobsTest.forgetSelectorTap;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.layout;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.post;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.activity.me.MeActiveActivity;
import com.normerex.kiki.ui.fragment.ActiveFragment;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posts ("actives"): publish, list and its order, banner, mine, like, apply, report, detail and sign-ups, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActiveJobsTest {

    /**
     * These are user ids the server must know, since login reads their profile from it. postAs
     * seeds posts as MAN, so the logged-in WOMAN sees someone else's post.
     */
    private static final String WOMAN = "10001", MAN = "10003";
    /**
     * Replaced on each showActiveTab call and null before the first one. It is the activity whose
     * started intents and results the tests inspect.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        StubServers.start();
        // Reset follows start, so the posts, likes and reports of one test do not carry into the
        // next.
        StubServers.reset();
        // The config asset is loaded into UserDataUtils before login sends its first request.
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        login(WOMAN);
    }

    @Test
    public void publishedPostAppearsInTheListAndInMine() throws Exception {
        View tab = showActiveTab();
        tab.findViewById(R.id.btn_release).performClick();
        // The release button starts the release screen for a result. The test runs that screen
        // from the same intent, then hands RESULT_OK back to host, as Android would on return.
        ShadowActivity.IntentForResult release = shadowOf(host).getNextStartedActivityForResult();
        publish(Robolectric.buildActivity(ReleaseActiveActivity.class, release.intent).setup().get(), "周末一起看电影");
        shadowOf(host).receiveResult(release.intent, Activity.RESULT_OK, null);
        waitFor(() -> showsFirst(tab, "周末一起看电影"));
        // This is the label for the type that publish picks with cb_type_1.
        assertEquals("看电影", firstText(tab, R.id.tv_active_type));

        MeActiveActivity mine = Robolectric.setupActivity(MeActiveActivity.class);
        waitFor(() -> showsFirst(mine.getWindow().getDecorView(), "周末一起看电影"));
        // After the reset, the post just published is WOMAN's only post, so the count must be
        // exactly 1.
        assertEquals(1, list(mine.getWindow().getDecorView()).getAdapter().getItemCount());
    }

    @Test
    public void likeAndUnlikeChangeTheCount() {
        int id = postAs(MAN, 0);
        View tab = showActiveTab();
        waitFor(() -> showsFirst(tab, "开黑"));
        item(tab, 0).findViewById(R.id.iv_give_like).performClick();
        // The like label carries the count in brackets. Waiting for 1 confirms the list reloaded,
        // and detail then confirms the server kept the like.
        waitFor(() -> "点赞(1)".equals(firstText(tab, R.id.iv_give_like)));
        assertEquals(1, detail(id).getIntValue("likeCount"));
        // A second click on the same card toggles the like off, so both counts go back to 0.
        item(tab, 0).findViewById(R.id.iv_give_like).performClick();
        waitFor(() -> "点赞(0)".equals(firstText(tab, R.id.iv_give_like)));
        assertEquals(0, detail(id).getIntValue("likeCount"));
    }

    @Test
    public void applyIsRecorded() {
        int id = postAs(MAN, 0);
        View tab = showActiveTab();
        waitFor(() -> showsFirst(tab, "开黑"));
        item(tab, 0).findViewById(R.id.ll_action_active).performClick();
        waitFor(() -> "报名(1)".equals(firstText(tab, R.id.tv_sign)));
        // enrollState is read as WOMAN, the viewer that detail asks as, so 1 means her sign-up was
        // recorded.
        assertEquals(1, detail(id).getIntValue("enrollState"));
    }

    @Test
    public void reportIsKept() {
        int id = postAs(MAN, 0);
        View tab = showActiveTab();
        waitFor(() -> showsFirst(tab, "开黑"));
        item(tab, 0).findViewById(R.id.rl_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // Success shows only as a toast, so the test polls for its text.
        waitFor(() -> MyApplication.getContext().getString(R.string.report_success_tips).equals(ShadowToast.getTextOfLatestToast()));
        // reports returns the kept reports as a JSON array. After the reset, the first entry is
        // this report.
        JSONObject kept = JSON.parseArray(StubServers.reports()).getJSONObject(0);
        assertEquals(WOMAN, kept.getString("fromUserId"));
        assertEquals(id, kept.getIntValue("appointmentId"));
    }

    @Test
    public void detailSaysWhetherThePostIsOngoing() {
        // An offset of -1 dates one post yesterday and 0 dates the other today, so each gets a
        // different status text.
        int ended = postAs(MAN, -1), today = postAs(MAN, 0);
        for (int id : new int[]{ended, today}) {
            ActiveDetailActivity screen = Robolectric.buildActivity(ActiveDetailActivity.class,
                    new Intent(MyApplication.getContext(), ActiveDetailActivity.class).putExtra("activeId", id)).setup().get();
            View root = screen.getWindow().getDecorView();
            // The date fills in once the detail has loaded, and the status can be read from then
            // on.
            waitFor(() -> !text(root, R.id.tv_date).isEmpty());
            assertEquals(id == today ? "进行中" : "已结束", text(root, R.id.tv_active_status));
        }
    }

    @Test
    public void listShowsTheSoonestPostsOrTheNewest() {
        postAs(MAN, 0);
        postAs(MAN, 1); // published later, for a later day
        // By default the list leads with today's post, ahead of tomorrow's, even though tomorrow's
        // was published later.
        View tab = showActiveTab();
        waitFor(() -> firstText(tab, R.id.tv_date).startsWith(LocalDate.now().toString())); // 最近活动
        tab.findViewById(R.id.tv_type).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Value 1 picks the second sort choice. After it is confirmed, tomorrow's post, published
        // last, must lead the list.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        clickText(picker, "确定");
        waitFor(() -> firstText(tab, R.id.tv_date).startsWith(LocalDate.now().plusDays(1).toString())); // 最近发布
    }

    @Test
    public void bannerOpensItsPage() {
        View tab = showActiveTab();
        View banner = tab.findViewById(R.id.banner);
        // The banner fills in asynchronously. Each poll lays it out again so its image view exists
        // before the search.
        waitFor(() -> {
            layout(banner);
            return find(banner, SimpleDraweeView.class) != null;
        });
        find(banner, SimpleDraweeView.class).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith("http://"));
    }

    @Test
    public void detailShowsSignUps() {
        int id = postAs(MAN, 0);
        // WOMAN signs up through the server directly. MAN then logs in to view the sign-ups on his
        // own post.
        post("/pay/account/insertBuyAppointment.do", "userId", WOMAN, "appointmentId", String.valueOf(id));
        login(MAN);
        ActiveDetailActivity screen = Robolectric.buildActivity(ActiveDetailActivity.class,
                new Intent(MyApplication.getContext(), ActiveDetailActivity.class).putExtra("activeId", id)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> "报名(1)".equals(text(root, R.id.sign_count)));
        RecyclerView signs = root.findViewById(R.id.sign_recyclerView);
        waitFor(() -> signs.getAdapter().getItemCount() == 1);
        layout(signs);
        // The single sign-up row shows WOMAN's nickname as the server holds it.
        assertEquals("小雨", text(signs.getChildAt(0), R.id.tv_name));
    }

    // ---- helpers

    /** Fills the release screen as a user would (text, type, one picked image, date, city, partner) and publishes. */
    private static void publish(ReleaseActiveActivity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        // Picks the type that the list later shows as 看电影.
        screen.findViewById(R.id.cb_type_1).performClick();

        // CAMERA is granted up front so the permission check passes without a prompt.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView images = screen.findViewById(R.id.recyclerview);
        layout(images);
        forgetSelectorTap();
        images.getChildAt(images.getChildCount() - 1).performClick(); // the "add picture" tile
        // AndPermission checks the granted camera again on a background task before the selector opens
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        // A four-byte temp file is returned, by its compress path, as the one picked image in the
        // selector's result intent.
        File image = File.createTempFile("active", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(image.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        // The date row opens two dialogs in turn, and each is confirmed at its default value.
        screen.findViewById(R.id.ll_date).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定"); // the day
        clickText(ShadowDialog.getLatestDialog(), "确定"); // the time of day
        // The city dialog is also confirmed at its default value.
        screen.findViewById(R.id.ll_address).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        screen.findViewById(R.id.ll_like).performClick();
        Dialog like = ShadowDialog.getLatestDialog();
        // tv_like_1 picks one partner option and tv_sure closes the dialog with that choice.
        like.findViewById(R.id.tv_like_1).performClick();
        like.findViewById(R.id.tv_sure).performClick();

        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting finishes asynchronously, so the test polls until the screen finishes before
        // reading its result code.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private View showActiveTab() {
        // Each call builds a new host and a new ActiveFragment. The theme is set before the
        // fragment inflates, and commitNow followed by idle runs creation and its queued work
        // before the view is returned.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        ActiveFragment fragment = new ActiveFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.requireView();
    }

    /** a post by another user for a day from today, published through the server as their phone would */
    private static int postAs(String userId, int days) {
        JSONObject body = new JSONObject();
        body.put("userId", userId);
        body.put("time", LocalDate.now().plusDays(days).toString());
        body.put("timeEnd", "晚上");
        body.put("content", "玩游戏");
        body.put("contentText", "开黑");
        body.put("city", "广州市");
        // An empty array sends the post with no pictures.
        body.put("backgroundUrl", new JSONArray());
        post("/user/v1/saveAppointment.do", body);
        // The id is the first entry of that user's list. Callers that post twice therefore depend
        // on the server's list order to get each id.
        return post("/user/v1/queryAppointmentList.do", "userId", userId).getJSONObject("data")
                .getJSONArray("dataCollection").getJSONObject(0).getIntValue("id");
    }

    private static JSONObject detail(int id) {
        // Asked as WOMAN, so per-viewer fields such as enrollState describe her.
        return post("/user/v1/queryAppointmentById.do", "appointmentId", String.valueOf(id), "userId", WOMAN).getJSONObject("data");
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerview);
    }

    private static View item(View root, int position) {
        RecyclerView list = list(root);
        // Rows exist only after a layout pass. getChildAt gives null for a position past the shown
        // rows, and firstText turns that null into "".
        layout(list);
        return list.getChildAt(position);
    }

    private static boolean showsFirst(View root, String content) {
        return content.equals(firstText(root, R.id.tv_content));
    }

    /** A text of the list's first item, "" while the list is empty (as it is till it loads, and as it reloads). */
    private static String firstText(View root, int id) {
        View first = item(root, 0);
        return first == null ? "" : text(first, id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void login(String id) {
        // The user's profile is read with the user viewing themselves and stored as the current
        // user, so the app's later requests go out as them.
        UserDataUtils.setUserBean(post("/user/v1/queryUserInfo.do", "userId", id, "toUserId", id).getJSONObject("data").toJSONString());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search, root included, in child order. Returns the first view of the type,
        // or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static void clickText(Dialog dialog, String text) {
        // Fails with the wanted text as the message when no matching view was clicked.
        assertTrue(text, clickText(dialog.getWindow().getDecorView(), text));
    }

    private static boolean clickText(View view, String text) {
        // contentEquals compares against the CharSequence, so styled text matches too. A match
        // whose performClick returns false does not stop the search, which goes on to later views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted UI work is done before the next
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
