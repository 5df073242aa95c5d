/*
 * Walks through at most five screens of the app under Robolectric, starting after
 * StubServers.start. For each screen it builds the activity through its lifecycle, waits until
 * that activity starts another one, and saves a picture. The walk then continues with the started
 * activity. It stops when a screen starts nothing within about five seconds or after the fifth
 * screen.
 */
package com.normerex.kiki;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.normerex.kiki.stub.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command's example (README: mvn -B -Pstart test): the host's part only. It starts the stand-in
 * servers, launches the manifest's LAUNCHER activity as Android would, lets the main looper run, follows each
 * activity that is started, and writes a PNG of every screen reached to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        StubServers.start();
        // Limiting the launch intent to the app's own package makes resolveActivity return the
        // app's launcher entry.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity", info);
        // setClassName makes the intent explicit while it keeps ACTION_MAIN and the launcher
        // category, so the first activity gets the same intent Android would deliver.
        Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        for (int screen = 0; next != null && screen < 5; screen++) {
            // asSubclass throws if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible before any
            // waiting.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Each round sleeps 100 ms of real time, letting background threads progress, and then
            // runs 100 ms of main-looper time. The wait ends at 50 rounds, about 5 seconds, or as
            // soon as a started activity is queued. peek leaves that activity in the queue.
            for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            // For example, screen 0 of type X is saved as 0-X.png.
            shot(activity, screen + "-" + type.getSimpleName());
            // getNextStartedActivity removes the intent from the queue, and null ends the walk.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360x640 dp at xhdpi, which has a scale of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Layout must follow measure before draw, or the views have no size to draw into.
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the test's working directory; mkdirs
        // creates the folder when it is missing.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
