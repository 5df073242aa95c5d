package com.netease.nrtc.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.netease.nrtc.LocalHttp;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.reporter.api.ApiEvent;
import com.netease.nrtc.reporter.audio.AudioDumpReport;
import com.netease.nrtc.reporter.login.LoginEvent;
import com.netease.nrtc.reporter.manager.ReportManager;
import com.netease.nrtc.reporter.quality.QualityReport;
import com.netease.nrtc.stats.RTCStats;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The reports go to the fixed stats host; the local server stands in for it as the JVM's http proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReportsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalHttp stats;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        EngineConfig.appContext = context;
        EngineConfig.appKey = "app-key";
        stats = new LocalHttp(200, "{\"code\":200}");
        stats.actAsHttpProxy(true);
    }

    @After
    public void tearDown() {
        stats.close();
    }

    private static JSONObject reporterHeader(LocalHttp.Request request) throws Exception {
        String body = new String(request.body, StandardCharsets.UTF_8);
        int start = body.indexOf("{\"common\"");
        return new JSONObject(body.substring(start, body.indexOf("\r\n", start)));
    }

    @Test
    public void qualityReportPostsTheCallsTxAndRxStats() throws Exception {
        QualityReport report = new QualityReport(context, 42, 7);
        RTCStats tx = new RTCStats();
        tx.rtt = 30;
        RTCStats rx = new RTCStats();
        rx.uid = 8;
        rx.rtt = 55;
        report.setLastStats(tx);
        report.addRxStats(rx);
        report.addRxStats(null);

        report.report();

        LocalHttp.Request request = stats.take();
        assertEquals("/statics/report/common/form", request.uri.getPath());
        assertEquals("app-key", request.headers.getFirst("appkey"));
        JSONObject header = reporterHeader(request);
        assertEquals("nrtc", header.getJSONObject("common").getString("sdk_type"));
        JSONObject quality = header.getJSONObject("event").getJSONObject("quality");
        assertEquals(30, quality.getJSONObject("tx").getInt("rtt"));
        assertEquals(1, quality.getJSONArray("rx").length());
        assertEquals(55, quality.getJSONArray("rx").getJSONObject(0).getInt("rtt"));
        assertEquals(7, quality.getLong("uid"));
        assertEquals(42, quality.getLong("cid"));
    }

    @Test
    public void audioDumpReportUploadsTheZippedDumpsAndClearsThem() throws Exception {
        File dumps = tmp.newFolder("dump");
        Files.write(new File(dumps, "mic.pcm").toPath(), new byte[] {1, 2, 3, 4});
        EngineConfig.uid = 9;
        EngineConfig.clearAudioDump = true;

        AudioDumpReport.reportAudioDump(context, dumps.getPath(), 5);

        LocalHttp.Request request = stats.take();
        JSONObject audioDump = reporterHeader(request).getJSONObject("event").getJSONObject("audioDump");
        assertEquals(9, audioDump.getLong("uid"));
        assertEquals(5, audioDump.getLong("cid"));
        String raw = new String(request.body, StandardCharsets.ISO_8859_1);
        assertTrue(raw.contains("name=\"audioDump\"; filename=\"_audioDump.zip\""));
        int zipStart = raw.indexOf("PK\u0003\u0004");
        try (ZipInputStream zip = new ZipInputStream(
                new ByteArrayInputStream(request.body, zipStart, request.body.length - zipStart))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals("mic.pcm", entry.getName());
            assertEquals(4, zip.readAllBytes().length);
        }
        assertFalse(dumps.exists());
        assertFalse(new File(dumps.getPath() + "_audioDump.zip").exists());
    }

    @Test
    public void reportManagerFlushesCollectedEventsOnEveryTwentieth() throws Exception {
        ReportManager manager = ReportManager.getInstance();
        ReportManager.setSessionId("session-1");
        manager.start();
        for (int i = 0; i < 19; i++) {
            manager.addEvent(new LoginEvent());
        }
        manager.addEvent(new ApiEvent());

        LocalHttp.Request request = stats.take();
        manager.stop();
        assertEquals("Android", request.headers.getFirst("platform"));
        JSONObject header = reporterHeader(request);
        assertEquals("session-1", header.getJSONObject("common").getString("session_id"));
        JSONObject event = header.getJSONObject("event");
        assertEquals(19, event.getJSONArray("login").length());
        assertEquals(1, event.getJSONArray("api").length());
        assertFalse(event.has("network"));
    }
}
