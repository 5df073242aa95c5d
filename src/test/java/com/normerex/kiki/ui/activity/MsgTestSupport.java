package com.normerex.kiki.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.nimlib.sdk.InMemoryIM;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.socket.CallPeer;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.NimUtil;
import com.normerex.kiki.utils.UserDataUtils;
import com.othershe.nicedialog.BaseNiceDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the message tests: fresh servers and IM, a saved logged-in user, waiting on the main looper. */
public final class MsgTestSupport {

    /**
     * Fresh servers and IM, then the user saved as logged in and logged into the IM. With vip 1
     * the VIP is also bought on the server, after the reset, so both sides agree.
     */
    public static void loginAs(String userId, int gender, int vip) throws Exception {
        StubServers.start();
        StubServers.reset();
        if (vip == 1) CallPeer.buyVip(userId);
        InMemoryIM.reset();
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        UserDataUtils.setUserBean("{\"userId\":\"" + userId + "\",\"gender\":" + gender + ",\"vip\":" + vip
                + ",\"nickName\":\"me\",\"portrait\":\"me.jpg\",\"yunxinChatId\":\"kiki_" + userId + "\",\"yunxinToken\":\"t\"}");
        NimUtil.doLogin();
        idle();
    }

    /**
     * Runs every task due on the main looper now; it does not move the clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each time so results
     * posted from other threads run. Fails with "timed out".
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The view of the NiceDialog the screen shows now, or null. */
    public static View dialogView(FragmentActivity activity) {
        // Idled first, so a dialog whose fragment transaction is still queued is attached before
        // the search.
        idle();
        View view = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If several dialogs are added, the last one in the list wins; with none the result is
            // null.
            if (f instanceof BaseNiceDialog && f.isAdded()) view = f.getView();
        }
        return view;
    }

    /** A finger's tap on the middle of the view: the touch goes down its window to whichever view there takes it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: a view at (100, 200) sized 80x40 is tapped at
        // (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the click is posted; a paused choreographer's next frame lets it through
    }

    public static Object field(Object target, String name) {
        try {
            // Only fields declared on the exact class are found, not inherited ones. A missing
            // field throws IllegalStateException.
            java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another user acts on the server (a POST of that JSON to the configured path). */
    public static void post(String path, String json) throws java.io.IOException {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json);
        // execute() blocks until the server answers; the response is closed unread.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(UserDataUtils.getBaseUrl() + path).post(body).build())
                .execute().close();
    }
}
