package com.normerex.kiki.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.normerex.kiki.R;
import com.normerex.kiki.app.MyApplication;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Posts ("actives"): publish, list, mine, like, apply, report, sign-ups, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActiveJobsTest {

    private static final String WOMAN = "10001", MAN = "10003";

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.reset();
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(MyApplication.getContext(), "config"));
        login(WOMAN);
    }

    @Test
    public void publishedPostIsStored() throws Exception {
        publish("周末一起看电影");
        JSONArray mine = post("/user/v1/queryAppointmentListByUserId.do", "toUserId", WOMAN, "myUserId", WOMAN)
                .getJSONObject("data").getJSONArray("dataCollection");
        assertEquals(1, mine.size());
        JSONObject p = mine.getJSONObject(0);
        assertEquals("周末一起看电影", p.getString("contentText"));
        assertEquals("看电影", p.getString("content"));
        assertEquals("北京市", p.getString("city"));
        assertEquals(1, p.getJSONArray("backgroundUrl").size());
    }

    // ---- helpers

    /** Fills the release screen as a user would (text, type, one picked image, date, city, partner) and publishes. */
    private static void publish(String text) throws Exception {
        ReleaseActiveActivity screen = Robolectric.setupActivity(ReleaseActiveActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText(text);
        screen.findViewById(R.id.cb_type_1).performClick();

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecyclerView images = screen.findViewById(R.id.recyclerview);
        layout(images);
        images.getChildAt(images.getChildCount() - 1).performClick(); // the "add picture" tile
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        File image = File.createTempFile("active", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3, 4});
        LocalMedia media = new LocalMedia();
        media.setCompressPath(image.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        screen.findViewById(R.id.ll_date).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定"); // the day
        clickText(ShadowDialog.getLatestDialog(), "确定"); // the time of day
        screen.findViewById(R.id.ll_address).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        screen.findViewById(R.id.ll_like).performClick();
        Dialog like = ShadowDialog.getLatestDialog();
        like.findViewById(R.id.tv_like_1).performClick();
        like.findViewById(R.id.tv_sure).performClick();

        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    private static void login(String id) {
        UserDataUtils.setUserBean(post("/user/v1/queryUserInfo.do", "userId", id, "toUserId", id).getJSONObject("data").toJSONString());
    }

    private static void clickText(Dialog dialog, String text) {
        assertTrue(text, clickText(dialog.getWindow().getDecorView(), text));
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** the stand-in server's REST API, as another screen or device would call it */
    private static JSONObject post(String path, String... keyValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) body.put(keyValues[i], keyValues[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
