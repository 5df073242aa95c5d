/*
 * Drives HttpHelper's steps for a POST in order against LocalHttp: open, set up, fix the streaming
 * length, add headers, write the body, read the answer. It then checks the method, headers and
 * body that the server received.
 */
package com.netease.nrtc.utility.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.nrtc.LocalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpHelperTest {

    @Test
    public void postsHeadersAndBodyAndReadsTheAnswer() throws Exception {
        try (LocalHttp server = new LocalHttp(200, "accepted")) {
            HttpURLConnection conn = HttpHelper.openConnection(server.url("/api/call"), "POST");
            // The agent string "nrtc-test" must arrive as the User-Agent header; both timeouts are
            // 5000.
            HttpHelper.setupConnection(conn, "nrtc-test", 5000, 5000, null);
            byte[] body = "cid=42".getBytes(StandardCharsets.UTF_8);
            // The streaming length is fixed to the body's 6 bytes before anything is written.
            HttpHelper.setStreamingLength(conn, body.length);
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Call", "42");
            // A header with an empty value must not be sent at all.
            headers.put("X-Empty", "");
            HttpHelper.addHeaders(conn, headers);
            HttpHelper.writeBody(conn, body);

            // The server records a request before it answers, so once the answer has been read,
            // take finds the request already queued.
            assertEquals("accepted", HttpHelper.readString(conn.getInputStream()));
            LocalHttp.Request request = server.take();
            assertEquals("POST", request.method);
            assertEquals("nrtc-test", request.headers.getFirst("User-Agent"));
            assertEquals("42", request.headers.getFirst("X-Call"));
            assertFalse("empty header values are left out", request.headers.containsKey("X-Empty"));
            assertEquals("cid=42", new String(request.body, StandardCharsets.UTF_8));
        }
    }
}
