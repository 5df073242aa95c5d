// Stand-in for the NRTC SDK's HttpClient: real HTTP GET and multipart POST over HttpURLConnection.
package com.netease.nrtc.base.http;

import com.netease.nrtc.utility.http.HttpHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class HttpClient {
    private static final int TIMEOUT_MS = 30 * 1000;

    public static class HttpResult {
        public final int code;
        public final String content;

        HttpResult(int code, String content) {
            this.code = code;
            this.content = content;
        }
    }

    /** Writes the parts of a multipart body; the closing boundary is added by {@link #postMultipart}. */
    public interface MultipartWriter {
        void write(PrintWriter writer, OutputStream os) throws IOException;
    }

    public static HttpResult request(String url) {
        try {
            HttpURLConnection conn = HttpHelper.openConnection(url, "GET");
            HttpHelper.setupConnection(conn, "nrtc", TIMEOUT_MS, TIMEOUT_MS, null);
            return read(conn);
        } catch (IOException e) {
            return null;
        }
    }

    public static HttpResult postMultipart(String url, String boundary, String lineEnd,
                                           Map<String, String> headers, MultipartWriter body) {
        try {
            HttpURLConnection conn = HttpHelper.openConnection(url, "POST");
            HttpHelper.setupConnection(conn, "nrtc", TIMEOUT_MS, TIMEOUT_MS, null);
            HttpHelper.setStreamingLength(conn, 0);
            HttpHelper.addHeaders(conn, headers);
            OutputStream os = conn.getOutputStream();
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            body.write(writer, os);
            writer.append("--").append(boundary).append("--").append(lineEnd);
            writer.close();
            return read(conn);
        } catch (IOException e) {
            return null;
        }
    }

    private static HttpResult read(HttpURLConnection conn) throws IOException {
        try {
            int code = conn.getResponseCode();
            return new HttpResult(code, HttpHelper.readString(code < 400 ? conn.getInputStream() : conn.getErrorStream()));
        } finally {
            conn.disconnect();
        }
    }
}
