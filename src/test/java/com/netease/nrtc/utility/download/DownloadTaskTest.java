/*
 * Runs DownloadTask synchronously against LocalHttp. It then checks what the task requested, what
 * it wrote to disk, what it reported to the listener and what it left in DownloadStore. The
 * listener turns each callback into a line of text in events, in order, so the tests compare exact
 * callback text.
 */
package com.netease.nrtc.utility.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.nrtc.LocalHttp;
import com.netease.nrtc.utility.download.model.CacheInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();

    /**
     * Each callback appends one string, e.g. "beauty done /path" or "part error 403", so order and
     * arguments can be asserted together.
     */
    private final DownloadProgressListener listener = new DownloadProgressListener() {
        @Override
        public void onProgress(Object tag, long current, long total) {
            events.add("progress " + current + "/" + total);
        }

        @Override
        public void onSuccess(Object tag, String path) {
            events.add(tag + " done " + path);
        }

        @Override
        public void onError(Object tag, int code, String message) {
            events.add(tag + " error " + code);
        }

        @Override
        public void onCancel(Object tag) {
            events.add(tag + " cancel");
        }
    };

    @Test
    public void downloadsToTheSavePathAndForgetsTheFinishedDownload() throws Exception {
        // The models directory does not exist beforehand, so the file can be read back only if the
        // task creates the parent directories.
        File target = new File(tmp.getRoot(), "models/beauty.bin");
        // The server answers 200 with a 10-byte body and an ETag.
        try (LocalHttp server = new LocalHttp(200, "0123456789", "ETag", "\"v1\"")) {
            String url = server.url("/res/beauty.bin");
            DownloadStore store = new DownloadStore();
            DownloadTask task = new DownloadTask(store, url, "beauty", listener);
            // The CacheInfo map {"ver": "2"} is expected to reach the server as the query string
            // ver=2.
            task.setCacheInfo(new CacheInfo(target.getPath(), "beauty.bin", Collections.singletonMap("ver", "2")));

            // run executes on the test thread, so the download has finished when the checks below
            // start.
            task.run();

            assertEquals("ver=2", server.take().uri.getQuery());
            assertEquals("0123456789", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
            // Only the last two events are checked: a final progress of 10 of 10 bytes, then
            // success with the save path.
            assertEquals("progress 10/10", events.get(events.size() - 2));
            assertEquals("beauty done " + target.getPath(), events.get(events.size() - 1));
            // Although the server sent an ETag, nothing about a finished download stays in the
            // store.
            assertNull(store.getValue(url));
            assertNull(store.getCacheInfo(url));
        }
    }

    @Test
    public void aResumeTheServerForbidsIsReportedAndForgotten() throws Exception {
        File target = tmp.newFile("part.bin");
        Files.write(target.toPath(), "01234".getBytes(StandardCharsets.UTF_8));
        // The server rejects the request with 403 and an empty body.
        try (LocalHttp server = new LocalHttp(403, "")) {
            String url = server.url("/res/part.bin");
            DownloadStore store = new DownloadStore();
            store.putValue(url, "\"v1\"");
            store.putCacheInfo(url, new CacheInfo(target.getPath(), "part.bin", null));

            new DownloadTask(store, url, "part", listener).run();

            LocalHttp.Request request = server.take();
            // The resume offset 5 equals the length of the existing partial file, and the stored
            // ETag goes out as If-Range.
            assertEquals("bytes=5-", request.headers.getFirst("Range"));
            assertEquals("\"v1\"", request.headers.getFirst("If-Range"));
            // The error is the only event: no progress is reported before the failed response.
            assertEquals(Collections.singletonList("part error 403"), events);
            // After the error, both store entries for the URL are removed, so the next attempt
            // starts fresh.
            assertNull(store.getValue(url));
            assertNull(store.getCacheInfo(url));
        }
    }
}
