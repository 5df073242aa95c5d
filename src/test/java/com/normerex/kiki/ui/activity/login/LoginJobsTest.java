/*
 * Walks the login, registration and password-reset screens under Robolectric against StubServers,
 * acting as the user through small helpers. type sets text, and click first asserts that the view
 * is shown and enabled. follow and opened take the next started intent and build that screen from
 * it, and waitFor polls for up to ten seconds of wall time, idling the main looper between polls.
 * Every test starts from a reset stub, granted permissions and port info loaded from the config
 * asset. Login codes are read back from the stub through smsCode, and tearDown closes
 * MainSocket.socket if a login opened it.
 */
package com.normerex.kiki.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.normerex.kiki.R;
import com.normerex.kiki.socket.MainSocket;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.MainActivity;
import com.normerex.kiki.ui.activity.me.MeJobsTest;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;
import com.normerex.kiki.view.ImageVerifyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Login by code or password, registration through the guide pages, password reset: the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static final String SEEDED = "13800000001"; // user 10001, password 123456

    @Before
    public void setUp() {
        // start is followed by reset, so each test begins from the stub's seeded users rather than
        // from changes left by earlier tests.
        StubServers.start();
        StubServers.reset();
        // a phone on which the user has already allowed what the login screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // what WelcomeActivity does before any login screen opens
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(RuntimeEnvironment.getApplication(), "config"));
    }

    @After
    public void tearDown() {
        // the call socket the login connected (or is still connecting): left open, its user stays online on the server in later tests
        if (MainSocket.socket != null) MainSocket.socket.close();
    }

    @Test
    public void loginByCodeOpensMain() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_mobile, SEEDED);
        click(login, R.id.tv_get_verify);
        // The sent code is only known to the stub, so the test waits until smsCode returns it.
        waitFor(() -> StubServers.smsCode(SEEDED) != null);
        type(login, R.id.input_verify, StubServers.smsCode(SEEDED));
        click(login, R.id.btn_login);
        assertOpensMainAs(login, "10001");
    }

    @Test
    public void loginByPasswordOpensMain() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_pwd_login);
        type(login, R.id.input_mobile, SEEDED);
        type(login, R.id.input_pwd, "123456");
        click(login, R.id.btn_login);
        assertOpensMainAs(login, "10001");
    }

    @Test
    public void emptyPhoneAsksForThePhone() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_get_verify);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A null code shows that no request reached the server after the empty-phone toast.
        assertEquals(null, StubServers.smsCode(SEEDED));
    }

    @Test
    public void wrongCodeIsRefusedAndStaysOnLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_mobile, SEEDED);
        click(login, R.id.tv_get_verify);
        waitFor(() -> StubServers.smsCode(SEEDED) != null);
        // Picks a code that must differ from the real one: if the stub sent "1234", "4321" is
        // typed instead, otherwise "1234".
        String wrong = StubServers.smsCode(SEEDED).equals("1234") ? "4321" : "1234";
        type(login, R.id.input_verify, wrong);
        click(login, R.id.btn_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A null next intent means the login screen started no other screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerThroughTheGuidePagesOpensMain() throws Exception {
        // A phone number that is not one of the seeded users, so the register path creates a new
        // account.
        String phone = "13912345678";
        UserDataUtils.setLatitude("30.2741"); // where the phone's location put the user
        UserDataUtils.setLongitude("120.1551");
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.input_mobile, phone);
        click(register, R.id.tv_get_verify);
        // the slider check comes before the code is sent
        Dialog puzzle = ShadowDialog.getLatestDialog();
        // The puzzle dialog is showing and no code exists yet, so the code request waits on the
        // puzzle.
        assertTrue(puzzle.isShowing());
        assertEquals(null, StubServers.smsCode(phone));
        // Once the slider is dragged to the gap, the dialog closes and the code request goes out.
        solvePuzzle(puzzle);
        assertFalse(puzzle.isShowing());
        waitFor(() -> StubServers.smsCode(phone) != null);
        type(register, R.id.input_verify, StubServers.smsCode(phone));
        type(register, R.id.input_new_pwd, "abc123");
        click(register, R.id.btn_register);

        // Each guide page is reached only from the intent the previous page started, so the order
        // nickname, sex, birthday and icon is enforced.
        Activity nick = follow(register, GuideNickName.class);
        type(nick, R.id.et_nickname, "小新");
        click(nick, R.id.btn_next);
        Activity sex = follow(nick, GuideSexActivity.class);
        click(sex, R.id.rl_girl);
        click(sex, R.id.btn_next);
        Activity birthday = follow(sex, GuideBirthdayActivity.class);
        click(birthday, R.id.ll_birthday);
        // clickText searches the birthday picker dialog's view tree for the TextView reading "确定"
        // and clicks it.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        click(birthday, R.id.btn_next);
        Activity icon = follow(birthday, GuideIconActivity.class);

        click(icon, R.id.civ_icon);
        // The avatar click starts the gallery for a result, and that intent is also used to send
        // the result back.
        Intent gallery = shadowOf(icon).getNextStartedActivityForResult().intent;
        assertNotNull(gallery);
        assertEquals(gallery, shadowOf(icon).getNextStartedActivity()); // the gallery, not yet MainActivity
        File photo = MeJobsTest.picture();
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressPath(photo.getPath());
        // Delivers a PictureSelector result holding one LocalMedia whose path and compressed path
        // both point to the test picture.
        shadowOf(icon).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The start button becomes enabled only after the picked avatar has been handled.
        waitFor(() -> icon.findViewById(R.id.btn_started_dating).isEnabled());
        waitFor(() -> ((ImageView) icon.findViewById(R.id.civ_icon)).getDrawable() instanceof BitmapDrawable); // the uploaded avatar shows
        click(icon, R.id.btn_started_dating);
        // The new account's id is assigned by the server, so only the clear-task flag is checked
        // here and the stored user's fields are checked below.
        assertOpensMainAs(icon, null);
        assertEquals("小新", UserDataUtils.getUserBean().nickName);
        assertEquals(phone, UserDataUtils.getUserBean().mobilePhone);
        // latitude and longitude are compared as doubles within 1e-9 of the strings set before
        // registration.
        assertEquals(30.2741, UserDataUtils.getUserBean().latitude, 1e-9);
        assertEquals(120.1551, UserDataUtils.getUserBean().longitude, 1e-9);
    }

    @Test
    public void resetPasswordThenLogsInWithTheNewOne() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_pwd_login);
        click(login, R.id.tv_forget);
        Activity forget = follow(login, ForgetPwdActivity.class);
        type(forget, R.id.input_mobile, SEEDED);
        click(forget, R.id.tv_get_verify);
        waitFor(() -> StubServers.smsCode(SEEDED) != null);
        type(forget, R.id.input_verify, StubServers.smsCode(SEEDED));
        type(forget, R.id.input_new_pwd, "654321");
        click(forget, R.id.btn_confirm);
        // The confirm button logs the user in with the new password and opens MainActivity as
        // 10001.
        assertOpensMainAs(forget, "10001");

        // the old password no longer works
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.tv_pwd_login);
        type(again, R.id.input_mobile, SEEDED);
        type(again, R.id.input_pwd, "123456");
        click(again, R.id.btn_login);
        // With the password changed to 654321, the old 123456 must bring the wrong-password toast.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- the user's hands

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Idles so that work posted in response to the text change runs before the next step.
        idle();
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with the view's resource name when it is hidden or disabled, rather than silently
        // clicking a view the user could not reach.
        assertTrue("not clickable: " + a.getResources().getResourceEntryName(id), v.isShown() && v.isEnabled());
        v.performClick();
        idle();
    }

    /**
     * Depth-first search from root: a matching TextView is clicked and its branch ends, while the
     * loop still visits the remaining siblings.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            idle();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }

    /** Looks at the picture (where the gap is) and drags the slider there. */
    private static void solvePuzzle(Dialog dialog) throws Exception {
        // Idles first so that the dialog's posted work runs before the image and slider are read.
        idle();
        ImageVerifyView image = dialog.findViewById(R.id.captCha);
        SeekBar bar = dialog.findViewById(R.id.seekbar_move);
        // The gap position is held in the private gapRatio field of ImageVerifyView, read by
        // reflection as a fraction of the track.
        Field gap = ImageVerifyView.class.getDeclaredField("gapRatio");
        gap.setAccessible(true);
        float ratio = gap.getFloat(image);
        // Maps the ratio onto the slider's track inside its padding: with 10 px padding on each
        // side, a width of 500 and a ratio of 0.4, x = 10 + 0.4 × 480 = 202.
        float x = bar.getPaddingLeft() + ratio * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // Down, move and up all at the same x and the same time, so the thumb goes straight to the
        // gap and is released there.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    /** Waits for the screen that {@code from} opens next and brings it up with that intent. */
    private static Activity follow(Activity from, Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    private static Intent opened(Activity from, Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the intent it took, since
        // getNextStartedActivity removes it from the queue.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The started screen must be the expected class, otherwise the test fails here rather than
        // building the wrong activity.
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void assertOpensMainAs(Activity from, String userId) {
        Intent main = opened(from, MainActivity.class);
        // MainActivity must be started with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // A null userId skips the id check, used when the id is not known in advance.
        if (userId != null) assertEquals(userId, UserDataUtils.getUserBean().userId);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, ten seconds from the first call.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The last toast goes into the failure message so that a server error shown as a toast
            // is visible.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idles after each sleep so that results posted to the main looper are applied before
            // the condition is tested again.
            idle();
        }
    }
}
