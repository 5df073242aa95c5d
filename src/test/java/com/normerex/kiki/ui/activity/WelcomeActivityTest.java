/*
 * Launches WelcomeActivity against freshly reset stub servers and checks which activity it starts
 * once the splash has run. launch() alternates short real sleeps with 100 ms advances of the
 * paused main looper, so both delayed posts and replies from background threads get through. With
 * nothing saved the login guide opens; with a user bean saved before launch, MainActivity opens.
 */
package com.normerex.kiki.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.MainActivity;
import com.normerex.kiki.utils.UserDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** The launcher screen: after the splash animation, the guide for a fresh install, the main screen for a saved user. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        StubServers.start();
        // Start then reset: the servers may already be running from an earlier test, and reset
        // clears their state so each test begins alike.
        StubServers.reset();
    }

    @Test
    public void freshInstallReachesTheLoginGuide() throws Exception {
        assertEquals(LoginGuideActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void savedUserReachesTheMainScreen() throws Exception {
        // Only userId and nickName are set; that is enough for the launcher to choose
        // MainActivity.
        UserDataUtils.setUserBean("{\"userId\":\"10001\",\"nickName\":\"小雨\"}");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    private static Intent launch() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // At most 100 rounds of 50 ms sleep plus 100 ms of looper time, so about 5 s real and 10 s
        // simulated before giving up; peek leaves the intent queued for the get below.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the splash opened nothing", next);
        return next;
    }
}
