/*
 * Drives the Me area's screens under Robolectric as a user would, then checks both the views and
 * the server's own records. The server's records are fetched through CallPeer.post on the same
 * REST paths the app calls. Before each test, setUp starts and resets StubServers, loads the port
 * configuration from the config asset and stores user 10001 as the logged-in user, so no test sees
 * another's data. Asynchronous answers are awaited with waitFor, which polls a condition while
 * draining the main looper. layout gives a RecyclerView a fixed size so its rows exist as
 * children, and the other test classes in this package import these static helpers.
 */
package com.normerex.kiki.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.normerex.kiki.R;
import com.normerex.kiki.socket.CallPeer;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Me area's screens against the stand-in server, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * ME is the logged-in user in every test; OTHER is a second user the server already holds,
     * used here as the one blocked.
     */
    private static final String ME = "10001", OTHER = "10003";

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Reset comes after start so photos, blocks or album prices written by an earlier test are
        // gone before this one runs.
        StubServers.reset();
        // The port configuration is loaded before the next line, because user(ME) there already
        // posts to the server.
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        // logged in as the login screens keep a user: the server's user as json
        UserDataUtils.setUserBean(user(ME).toJSONString());
    }

    @Test
    public void nicknameEditIsSavedOnTheServerAndShownAgain() {
        UserDetailActivity detail = Robolectric.setupActivity(UserDetailActivity.class);
        // Clicking the name row starts the editor for a result. Robolectric only records started
        // activities, so the test takes that intent and builds the editor from it.
        detail.findViewById(R.id.ll_name).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();

        // Built from the captured intent so the editor gets exactly the extras the detail screen
        // sent.
        EditUserInfoActivity editor = Robolectric.buildActivity(EditUserInfoActivity.class, asked.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("Lily");
        editor.findViewById(R.id.btn_submit).performClick();
        // The editor must finish with RESULT_OK, and its result intent is handed back to the
        // detail screen with receiveResult, as the framework would on return.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // The save reaches the server asynchronously, so the name is polled for. Then both the
        // server's record and a freshly created detail screen must show it, which proves it was
        // stored and not only displayed.
        waitFor(() -> "Lily".equals(text(detail, R.id.tv_nickname)));
        assertEquals("Lily", user(ME).getString("nickName"));
        assertEquals("Lily", text(Robolectric.setupActivity(UserDetailActivity.class), R.id.tv_nickname));
    }

    @Test
    public void photoIsUploadedSavedAndDeleted() throws Exception {
        // seeded is the server's photo count before the screen opens. It is also the index where
        // the new photo lands, after the existing ones.
        int seeded = photos();
        MePhotoActivity screen = Robolectric.setupActivity(MePhotoActivity.class);
        RecyclerView grid = screen.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == seeded);
        screen.findViewById(R.id.btn_upload).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must start the picker with request code 188, and the result below is
        // delivered for that request.
        assertEquals(188, picker.requestCode);

        LocalMedia media = new LocalMedia();
        // Only the compress path is filled in, and it points at a real PNG written by picture().
        media.setCompressPath(picture().getPath());
        // putIntentResult packs the list as the picker library returns it, so the screen reads the
        // result as a real pick.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The grid and the server must both count one more photo.
        waitFor(() -> grid.getAdapter().getItemCount() == seeded + 1);
        assertEquals(seeded + 1, photos());
        layout(grid); // the new photo shows, from the picture host
        // The new photo's image counts as loaded once its ImageView holds a BitmapDrawable.
        waitFor(() -> ((ImageView) grid.getChildAt(seeded).findViewById(R.id.draweeView)).getDrawable() instanceof BitmapDrawable);

        // manage: tick the new photo, delete it
        screen.findViewById(R.id.tv_right).performClick();
        // Laid out again after the switch to manage mode, so the children reflect the new state
        // before the checkbox is clicked.
        layout(grid);
        grid.getChildAt(seeded).findViewById(R.id.cb_delete).performClick();
        // The delete button label carries the ticked count in full-width parentheses; here it is
        // one.
        assertEquals(getString(R.string.delete_photo) + "（ 1 ）", text(screen, R.id.btn_delete));
        screen.findViewById(R.id.btn_delete).performClick();
        // After deleting, the server and the grid both return to the seeded count, and the upload
        // button must be visible again.
        waitFor(() -> photos() == seeded && grid.getAdapter().getItemCount() == seeded
                && screen.findViewById(R.id.btn_upload).getVisibility() == View.VISIBLE);
    }

    @Test
    public void blacklistShowsBlockedUsersUntilUnblocked() {
        // The block is written straight to the server before the screen opens, so the list's first
        // load must already contain it.
        post("/user/v1/saveBlackUser.do", "userId", ME, "blackUserId", OTHER);
        BlackListActivity screen = Robolectric.setupActivity(BlackListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Laid out so the list's first row exists as child 0 before its nickname is read.
        layout(list);
        assertEquals(user(OTHER).getString("nickName"), ((TextView) list.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());

        // unblocked from the user's profile, then pulled to refresh
        post("/user/v1/deleteBlackUser.do", "userId", ME, "blackUserId", OTHER);
        // onRefresh is called directly with the refresh layout, as a pull gesture would trigger
        // it, so the list reloads from the server.
        screen.onRefresh((RefreshLayout) screen.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void albumLockPriceIsSavedAndShownAgain() {
        PhotoLockActivity screen = Robolectric.setupActivity(PhotoLockActivity.class);
        // The screen first shows the price the server holds for the album; for a fresh account
        // that is 50.
        waitFor(() -> "50钻解锁".equals(text(screen, R.id.tv_diamond)));
        screen.findViewById(R.id.switch_photo).performClick();
        // The lock is switched on and add is pressed once, which raises the price from 50 to 100.
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals("100钻解锁", text(screen, R.id.tv_diamond));
        // tv_right saves the setting, and the screen finishing is taken as the save being done.
        screen.findViewById(R.id.tv_right).performClick();
        waitFor(screen::isFinishing);

        // Read back from the server rather than the screen, so the stored form is checked: type 1
        // with the lock on.
        JSONObject album = post("/pay/v1/account/queryUserAlbum.do", "userId", ME).getJSONObject("data");
        assertEquals(1, album.getIntValue("type"));
        assertEquals(1000, album.getIntValue("diamondsNum")); // ten to a diamond, as viewers read it
        // A new screen must show both the saved price and the switch on, which proves both come
        // from the server.
        PhotoLockActivity again = Robolectric.setupActivity(PhotoLockActivity.class);
        waitFor(() -> "100钻解锁".equals(text(again, R.id.tv_unlock_price)));
        assertTrue(((android.widget.Switch) again.findViewById(R.id.switch_photo)).isChecked());
    }

    @Test
    public void albumLockTurnedOnIsSavedAtTheShownPrice() {
        PhotoLockActivity screen = Robolectric.setupActivity(PhotoLockActivity.class);
        waitFor(() -> "50钻解锁".equals(text(screen, R.id.tv_diamond)));
        // The lock is switched on without changing the price, so the shown 50 is what is saved,
        // stored as 500.
        screen.findViewById(R.id.switch_photo).performClick();
        screen.findViewById(R.id.tv_right).performClick();
        waitFor(screen::isFinishing);
        assertEquals(500, post("/pay/v1/account/queryUserAlbum.do", "userId", ME).getJSONObject("data").getIntValue("diamondsNum"));
    }

    // ---- helpers

    private static String getString(int id) {
        return MyApplication.getContext().getString(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out at a fixed 1080 by 1920, so a RecyclerView creates and binds its child
     * views and getChildAt can return them.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** A small real picture, as the phone's gallery holds one. */
    public static File picture() throws Exception {
        // Writes an 8 by 8 red PNG to a temp file, so an upload sends real image bytes that decode
        // to a bitmap.
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Polls the condition every 50 ms for up to 10 seconds, idling the main looper after each
     * sleep so callbacks posted to the main thread run. A condition that already holds returns at
     * once without sleeping.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that became true on the last idle still
        // passes, and a timeout fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private static int photos() {
        // Counts the photos the server holds for ME, whatever the screen shows.
        return post("/user/v1/queryUserPhotoList.do", "userId", ME).getJSONArray("data").size();
    }

    public static JSONObject user(String id) {
        // userId and toUserId are the same, so this looks the user up as seen by themself.
        // MeTabJobsTest uses the same call with a different userId to record a profile visit.
        return post("/user/v1/queryUserInfo.do", "userId", id, "toUserId", id).getJSONObject("data");
    }

    /** the stand-in server's REST API, as another screen or device would call it */
    public static JSONObject post(String path, String... keyValues) {
        JSONObject body = new JSONObject();
        // Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException at the
        // last key, and a repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        return post(path, body);
    }

    public static JSONObject post(String path, JSONObject body) {
        try {
            // Checked exceptions from CallPeer are rethrown unchecked, so tests and lambdas can
            // call post directly.
            return CallPeer.post(path, body);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
