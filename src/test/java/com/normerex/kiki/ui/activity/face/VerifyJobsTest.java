/*
 * Drives three verification flows in Robolectric, reusing login, text, user and waitFor from the
 * "me" tests. pickImage answers the picture selector with a four-byte temp file, which the screen
 * then uploads. The tests wait on Glide tags, enabled buttons or started intents before each next
 * step. One test checks that a host application reaches the server and that the centre shows it in
 * review. Another walks the face screens to a failure result, and the last counts the benefit
 * items in the centre and the host guide.
 */
package com.normerex.kiki.ui.activity.face;

import static com.normerex.kiki.ui.activity.me.IncomeJobsTest.login;
import static com.normerex.kiki.ui.activity.me.IncomeJobsTest.text;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.user;
import static com.normerex.kiki.ui.activity.me.MeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.normerex.kiki.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The verification centre, host application (id card upload) and face verification screens against the stand-in server and RPSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {

    @Test
    public void hostApplicationReachesTheServerAndTheCentreShowsItInReview() throws Exception {
        login("10002"); // verified face, born 2000-08-12, not yet a host
        UploadInfoActivity screen = Robolectric.setupActivity(UploadInfoActivity.class);
        pickImage(screen, R.id.rl_card_front);
        // The front image is awaited before the back is picked, so each pick's result is handled
        // before the next selector intent is taken.
        waitFor(() -> glideTarget(screen, R.id.sdv_card_front));
        pickImage(screen, R.id.rl_card_back);
        waitFor(() -> glideTarget(screen, R.id.sdv_card_back));
        ((TextView) screen.findViewById(R.id.et_card_name)).setText("安然");
        ((TextView) screen.findViewById(R.id.et_card_number)).setText("110101200008121234");
        // The name and number typed above are read when next is clicked.
        screen.findViewById(R.id.btn_next).performClick();

        // peek leaves the intent in place for the get on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(HostResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user("10002").getIntValue("anchorAuthen")); // the server takes it only with both stored images
        // the verification centre shows the server's status, not the one saved before applying
        AuthCenterActivity centre = Robolectric.setupActivity(AuthCenterActivity.class);
        // The status comes from the server after setup, so the button text is polled rather than
        // read once.
        waitFor(() -> text(centre.getWindow().getDecorView(), R.id.btn_to_host).equals(centre.getString(R.string.verify_ing)));
    }

    @Test
    public void faceVerificationEndsNotVerifiedAndTheScreenSaysSo() throws Exception {
        login("10003"); // face not verified
        FaceVerityActivity verify = Robolectric.setupActivity(FaceVerityActivity.class);
        // User 10003's not-verified marker is visible straight after setup, before any click.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.iv_not_verity).getVisibility());
        verify.findViewById(R.id.btn_verity).performClick();

        // Each screen in the chain is built from the intent its predecessor started, without a
        // real back stack.
        LoadFaceImageActivity load = Robolectric.buildActivity(LoadFaceImageActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        pickImage(load, R.id.fl_load);
        waitFor(() -> load.findViewById(R.id.btn_face).isEnabled()); // the photo is on the upload server
        load.findViewById(R.id.btn_face).performClick();

        StartFaceVerityActivity start = Robolectric.buildActivity(StartFaceVerityActivity.class, shadowOf(load).getNextStartedActivity()).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        // The failure toast is set by the time the start screen launches the result screen.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals("未通过认证", ShadowToast.getTextOfLatestToast());

        FaceResultActivity result = Robolectric.buildActivity(FaceResultActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        // The result screen shows the error text and offers the restart label on its button.
        assertEquals(result.getString(R.string.face_verity_error), text(result.getWindow().getDecorView(), R.id.tv_result));
        assertEquals(result.getString(R.string.restart_verity), text(result.getWindow().getDecorView(), R.id.btn_verity));
    }

    @Test
    public void authCenterListsTheBenefitsOfEachVerification() {
        login("10003"); // neither host nor face verified
        AuthCenterActivity center = Robolectric.setupActivity(AuthCenterActivity.class);
        View root = center.getWindow().getDecorView();
        RecyclerView host = root.findViewById(R.id.host_recyclerview), face = root.findViewById(R.id.face_recyclerview);
        waitFor(() -> host.getAdapter().getItemCount() > 0);
        // One list compares the titles and both counts at once: 4 host benefits and 3 face
        // benefits.
        assertEquals(List.of("主播认证", "真人认证", 4, 3), List.of(text(root, R.id.tv_host_title), text(root, R.id.tv_face_title),
                host.getAdapter().getItemCount(), face.getAdapter().getItemCount()));

        center.findViewById(R.id.btn_to_host).performClick();
        HostGuideActivity guide = Robolectric.buildActivity(HostGuideActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        RecyclerView benefits = guide.findViewById(R.id.host_recyclerview);
        waitFor(() -> benefits.getAdapter().getItemCount() == 4);
        // measure(0, 0) passes UNSPECIFIED specs, and the 1080x1920 layout makes the RecyclerView
        // create child views; without it getChildAt(0) returns null.
        benefits.measure(0, 0);
        benefits.layout(0, 0, 1080, 1920);
        assertEquals("视频收益", text(benefits.getChildAt(0), R.id.tv_title));
    }

    /** Taps the view that opens the picture selector and answers it with one small image. */
    private static void pickImage(Activity screen, int id) throws Exception {
        // Without this, the click below can fall within 800 ms of an earlier test's tap and open
        // nothing.
        forgetSelectorTap();
        screen.findViewById(id).performClick();
        // Popped here so the request's intent can be answered through receiveResult.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Otherwise the selector would still be first in the started queue when the test peeks for
        // the next screen.
        shadowOf(screen).getNextStartedActivity(); // the selector, as started
        File image = File.createTempFile("card", ".jpg");
        // Four bytes give the compress path a real file to read.
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(image.getPath());
        Intent data = PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media)));
        // Answered with the original request intent, so the result is matched to the request the
        // screen made.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** PictureSelector ignores a tap within 800 ms after its last one, by the clock Robolectric starts again for each test: forget the last tap, as a user's pause would. */
    public static void forgetSelectorTap() throws Exception {
        // The field is static, so it is set with a null target; 0 puts the next tap far more than
        // 800 ms past the last.
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** Glide was given the uploaded image for this view. */
    private static boolean glideTarget(Activity screen, int id) {
        // The key is Glide's own resource id, under which it keeps its target on the view.
        return screen.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null;
    }
}
