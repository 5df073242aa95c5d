/*
 * Exercises the process-wide activity stack: each test pops it back to position 0, pushes
 * activities built through their full setup, then pops to a saved position or to the root class
 * and checks which activities are finishing, the stack size and which class counts as in front.
 */
package com.normerex.kiki.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The activity stack the weex pages navigate by, and the "in front" check the call and IM observers use. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Two distinct classes so that isForeground can tell the root from the screens above it by
     * class name.
     */
    public static class First extends Activity {
    }

    public static class Second extends Activity {
    }

    private Activity open(Class<? extends Activity> cls) {
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        AppManager.getAppManager().addActivity(activity);
        return activity;
    }

    @Test
    public void popBackToASavedPositionFinishesEverythingAbove() {
        AppManager manager = AppManager.getAppManager();
        manager.finishActivity(0);
        Activity root = open(First.class);
        // With only the root pushed this is 1, so the later pop finishes indices 1 and 2 and
        // leaves a size of 1.
        int position = manager.getStackSize(); // pushToCenterVC saves the size before opening
        Activity a = open(Second.class);
        Activity b = open(Second.class);
        assertTrue(manager.isForeground(Second.class.getName()));

        manager.finishActivity(position); // popToCenterVC
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
        assertFalse(root.isFinishing());
        assertEquals(1, manager.getStackSize());
        assertTrue(manager.isForeground(First.class.getName()));
    }

    @Test
    public void popToRootKeepsOnlyTheRootAndFinishedScreensLeaveTheStack() {
        AppManager manager = AppManager.getAppManager();
        manager.finishActivity(0);
        Activity root = open(First.class);
        Activity a = open(Second.class);
        Activity b = open(Second.class);
        b.finish(); // closed by the user, never removed explicitly
        // Three were pushed, but b is finishing, so the size counts only the two live ones.
        assertEquals(2, manager.getStackSize());

        manager.finishActivityN(First.class); // popToRootVC
        assertTrue(a.isFinishing());
        assertFalse(root.isFinishing());
        assertTrue(manager.isForeground(First.class.getName()));
    }
}
