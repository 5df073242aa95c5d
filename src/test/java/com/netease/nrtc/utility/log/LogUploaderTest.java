/*
 * Checks a queued log upload from start to finish. The files in the log folder are zipped, the zip
 * is POSTed to the URL in LogUploadInfo, and the zip file is removed afterwards. The upload is
 * queued first and then run with runPendingUpload, and the test reads the request LocalHttp
 * recorded.
 */
package com.netease.nrtc.utility.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.nrtc.LocalHttp;
import com.netease.nrtc.engine.impl.LogUploadInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUploaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadsTheZippedLogsOfTheCallAndDeletesTheZip() throws Exception {
        File logs = tmp.newFolder("nrtc-logs");
        Files.write(new File(logs, "nrtc.log").toPath(), "call 5 joined".getBytes(StandardCharsets.UTF_8));
        try (LocalHttp nos = new LocalHttp(200, "")) {
            LogUploader uploader = LogUploader.create(logs.getPath());
            // The first argument, 5, reappears in the zip file name tmp_5.zip beside the log
            // folder.
            uploader.enqueueUpload(new LogUploadInfo(5, 9, nos.url("/nos/logs/5.zip"), "device-1"));
            uploader.runPendingUpload();

            LocalHttp.Request upload = nos.take();
            assertEquals("POST", upload.method);
            assertEquals("/nos/logs/5.zip", upload.uri.getPath());
            // The request body is the bare zip with no multipart wrapper, so it can be read from
            // its first byte.
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.body))) {
                assertEquals("nrtc.log", zip.getNextEntry().getName());
                assertEquals("call 5 joined", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
            // after the upload the call is told to the (unreachable here) https log service, then the zip goes
            File zipFile = new File(tmp.getRoot(), "tmp_5.zip");
            // The zip is deleted only after a later step, so this loop waits up to 200 × 50 ms, or
            // 10 seconds, before the final check.
            for (int i = 0; i < 200 && zipFile.exists(); i++) {
                Thread.sleep(50);
            }
            assertFalse(zipFile.exists());
        }
    }
}
