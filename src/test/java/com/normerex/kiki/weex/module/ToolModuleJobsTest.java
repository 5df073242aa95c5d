/*
 * Calls ToolModule's page-facing methods through WXSDKEngine.callModuleMethod, as a Weex page
 * would, on a WXSDKInstance bound to either a WeexContainerActivity or the logged-in MainActivity.
 * Asynchronous results arrive through the shared JSCallback, which appends to answers, while
 * synchronous methods are checked on their return value. Most jobs end in something the test then
 * drives or inspects: a picker dialog that is confirmed, a started activity or service, a file on
 * disk, or a PNG that is decoded back. setUp starts and resets StubServers and loads the interface
 * config before any page is built, so module calls that reach the server find their paths.
 */
package com.normerex.kiki.weex.module;

import static com.normerex.kiki.ui.activity.me.MeJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nrtc.LocalHttp;
import com.normerex.kiki.R;
import com.normerex.kiki.service.DownloadService;
import com.normerex.kiki.stub.StubServers;
import com.normerex.kiki.ui.MainActivity;
import com.normerex.kiki.ui.activity.AgreementActivity;
import com.normerex.kiki.ui.activity.ScreenActivity;
import com.normerex.kiki.ui.activity.WeexContainerActivity;
import com.normerex.kiki.ui.activity.me.VipCenterActivity;
import com.normerex.kiki.utils.FileUtils;
import com.normerex.kiki.utils.UserDataUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.yanzhenjie.permission.runtime.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** ToolModule's jobs as a page calls them ("tool", registered by MyApplication), in a Weex container or the main shell. */
@RunWith(RobolectricTestRunner.class)
public class ToolModuleJobsTest {

    /**
     * Collects every value that ToolModule passes back to the page; JUnit builds a new test
     * instance per test, so each test starts with an empty list.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * The callback handed to module methods that answer asynchronously; each invoke lands as one
     * entry in answers.
     */
    private final JSCallback callback = answers::add;

    @Before
    public void setUp() {
        StubServers.start();
        StubServers.reset();
        // Loads the "config" asset as the port info, the same step the welcome screen takes, so
        // URLs are built from it.
        UserDataUtils.setPortInfo(FileUtils.readAssetsTxt(RuntimeEnvironment.getApplication(), "config"));
    }

    @Test
    public void datePickerAnswersTheChosenDate() {
        WXSDKInstance page = page(container());
        // Picker type 1 is the date picker; the empty arguments after the title are the module's
        // other picker options.
        WXSDKEngine.callModuleMethod(page, "tool", "pickerData", 1, "生日", "", "", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found after the looper has run, because the picker is shown on the main
        // thread.
        click(ShadowDialog.getLatestDialog(), "确定");
        // a birthday picker starts at the latest date allowed: 20 years ago
        Calendar latest = Calendar.getInstance();
        // The expected answer is today minus 20 years, the date the picker starts on when it is
        // confirmed without scrolling.
        latest.add(Calendar.YEAR, -20);
        // The answer is one string in yyyy-MM-dd form, for example a run on a given day answers
        // the same day and month 20 years earlier.
        assertEquals(List.of(new SimpleDateFormat("yyyy-MM-dd").format(latest.getTime())), answers);
    }

    @Test
    public void cityPickerOffersTheProvincesOfTheAssets() {
        WXSDKInstance page = page(container());
        WXSDKEngine.callModuleMethod(page, "tool", "pickerData", 2, "城市", "", "", callback);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The depth-first search returns the first NumberPicker in the dialog, which is the
        // province column.
        NumberPicker provinces = find(dialog.getWindow().getDecorView(), NumberPicker.class, null);
        // The province list comes from the app's assets, and index 2 is the province checked here.
        assertEquals("广东省", provinces.getDisplayedValues()[2]);
        // Choosing index 2 moves the city column to that province's cities, and confirming answers
        // its first city.
        provinces.setValue(2);
        click(dialog, "确定");
        assertEquals(List.of("广州市"), answers);
    }

    @Test
    public void filterOpensScreenAndAnswersTheChoice() throws Exception {
        MainActivity main = mainShell();
        JSONObject filter = JSON.parseObject("{\"gender\":\"1\",\"min\":\"20\",\"max\":\"30\",\"city\":\"北京\",\"vipSw\":false}");
        WXSDKEngine.callModuleMethod(page(main), "tool", "choiceWithValueDic", filter, callback);
        // The filter screen is started for a result, so the module's answer waits until that
        // result comes back to the main shell.
        Intent toScreen = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScreenActivity.class.getName(), toScreen.getComponent().getClassName());
        // Only created, not resumed, which is enough for its views to be found and clicked.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, toScreen).create().get();
        screen.<android.widget.CompoundButton>findViewById(R.id.sw_vip).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();
        // Delivering the filter screen's result intent to the main shell is what makes the module
        // call back the page.
        shadowOf(main).receiveResult(toScreen, Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        // The answer string carries one extra character at each end around the JSON, so both are
        // cut off before parsing.
        String answer = (String) answers.get(0);
        JSONObject chosen = JSON.parseObject(answer.substring(1, answer.length() - 1));
        assertEquals("北京", chosen.getString("city"));
        assertEquals("20", chosen.getString("min"));
        // The city and minimum age come back from the filter passed in, while vipSw is true
        // because the switch was turned on.
        assertTrue(chosen.getBooleanValue("vipSw"));
    }

    @Test
    public void vipCenterCallbackOpensVipCenter() throws Exception {
        MainActivity main = mainShell();
        // Needs the main shell rather than a plain container, and starts the VIP center from it.
        WXSDKEngine.callModuleMethod(page(main), "tool", "vipCenterCallback");
        assertEquals(VipCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openWebPageOpensTheAgreementScreen() {
        WeexContainerActivity container = container();
        // The title and URL passed by the page reach the agreement screen as the "title" and "url"
        // extras.
        WXSDKEngine.callModuleMethod(page(container), "tool", "openWebPage", "用户协议", "http://127.0.0.1/agreement.html");
        Intent next = shadowOf(container).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户协议", next.getStringExtra("title"));
        assertEquals("http://127.0.0.1/agreement.html", next.getStringExtra("url"));
    }

    @Test
    public void requestDownloadApkDownloadsAndOpensTheInstaller() throws Exception {
        // Storage permissions are granted first so that the download job is not stopped at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WeexContainerActivity container = container();
        // A local HTTP server that answers 200 with the body "APK", which the downloaded file must
        // later contain.
        LocalHttp apk = new LocalHttp(200, "APK");
        // The two false flags are passed through from the page as given; the call only starts
        // DownloadService and shows a toast.
        WXSDKEngine.callModuleMethod(page(container), "tool", "requestDownloadApk", apk.url("/kiki.apk"), false, false);
        // waitFor polls because the service is started off the calling path.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(apk.url("/kiki.apk"), service.getStringExtra("apkUrl"));
        assertEquals(container.getString(R.string.settings_downloading), ShadowToast.getTextOfLatestToast());

        // the service downloads the APK and hands it to the installer through the app's FileProvider
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        // The service's download runs in the background, and the installer intent appears only
        // when it has finished.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The local server is closed only after the download is done, as it must still be
        // answering until then.
        apk.close();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over through the app's FileProvider with a content URI, not a file
        // path.
        assertEquals("content://com.normerex.kiki.fileprovider/apk/com.normerex.kiki.apk", install.getData().toString());
        // The bytes saved at FileUtils.downloadApk are exactly the server's body, so the whole
        // file was written.
        assertEquals("APK", new String(Files.readAllBytes(FileUtils.downloadApk(container).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void appInfoDescribesTheApp() {
        // getAppInfo answers synchronously with a JSONObject, the return value of
        // callModuleMethod.
        JSONObject info = (JSONObject) WXSDKEngine.callModuleMethod(page(container()), "tool", "getAppInfo");
        // "packgeName" is the key exactly as the module writes it.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("packgeName"));
        assertTrue(Integer.parseInt(info.getString("width")) > 0);
    }

    @Test
    public void cacheSizeCountsTheFilesAndClearCacheEmptiesThem() throws Exception {
        WXSDKInstance page = page(container());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache-test.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 3 * 1024 * 1024 bytes is large enough for the size to be shown in megabytes.
            out.write(new byte[3 * 1024 * 1024]);
        }
        // getCacheSize also returns its text directly, ending in "MB" at this size.
        assertTrue(((String) WXSDKEngine.callModuleMethod(page, "tool", "getCacheSize")).endsWith("MB"));
        // clearCache deletes the files and then answers the page once.
        WXSDKEngine.callModuleMethod(page, "tool", "clearCache", callback);
        assertFalse(file.exists());
        assertEquals(1, answers.size());
        // After clearing, the size reads "0.0KB", the same empty figure CacheCheckUtil gives.
        assertEquals("0.0KB", WXSDKEngine.callModuleMethod(page, "tool", "getCacheSize"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeEncodesTheUrl() throws Exception {
        // The QR code comes back as a Base64-encoded PNG string, decoded below the way a page
        // would show it.
        String base64 = (String) WXSDKEngine.callModuleMethod(page(container()), "tool", "getQRCode", "http://127.0.0.1/share?code=42");
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        // Decoding needs NATIVE graphics mode, set on this test, so that the bitmap holds real
        // pixels.
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // ZXing reads the pixels back, so the test checks that the image encodes exactly the URL
        // passed in.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        assertEquals("http://127.0.0.1/share?code=42",
                new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /**
     * A Weex container fully set up with a page path, giving module calls an activity that is
     * running.
     */
    private static WeexContainerActivity container() {
        return Robolectric.buildActivity(WeexContainerActivity.class,
                new Intent().putExtra("page_info", "pages/me/me.js")).setup().get();
    }

    /** The main shell, whose tabs are Weex pages; a saved user (10003) as after login. */
    private static MainActivity mainShell() throws Exception {
        // The camera, microphone and location groups are granted before the shell is built.
        for (String[] group : new String[][]{Permission.Group.CAMERA, Permission.Group.MICROPHONE, Permission.Group.LOCATION})
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group);
        // Logs in over plain HTTP to StubServers' REST port; the password is the uppercase MD5
        // checked in UtilsRulesTest.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServers.REST_PORT + "/user/v1/userLogin").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write("{\"mobilePhone\":\"13800000003\",\"loginType\":1,\"passWord\":\"E1DB6F0379E148A24BE84916D1457BD0\"}"
                .getBytes(StandardCharsets.UTF_8));
        // Reads the whole login reply; its "data" object is the user that the app saves after a
        // login.
        String login = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Saving the data object as the user bean makes user 10003 the logged-in user for the main
        // shell.
        UserDataUtils.setUserBean(JSON.parseObject(login).getJSONObject("data").toJSONString());
        // created and resumed, not drawn: the shell's tab views keep relaying out under Robolectric
        return Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
    }

    /**
     * Each call builds a new WXSDKInstance bound to the activity, so module methods act on that
     * activity.
     */
    private static WXSDKInstance page(Activity activity) {
        return new WXSDKInstance(activity);
    }

    /**
     * Clicks the first TextView in the dialog whose text is exactly the given label; if none
     * matches, find returns null and the click throws.
     */
    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), TextView.class, text).performClick();
    }

    /**
     * Depth-first, parent before children, search of a view tree for the first view of the given
     * type and, when text is not null, with exactly that text.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Matching on text casts to TextView, so a non-null text may only be used with TextView
        // types.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) return type.cast(view);
        if (view instanceof ViewGroup) {
            // Children are searched in index order, so the first match in layout order wins, as
            // the province picker search relies on.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        // Reached when neither this view nor any of its children match.
        return null;
    }
}
