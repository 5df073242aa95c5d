/*
 * Static helpers that take one HttpURLConnection from opening to reading the reply. openConnection
 * sets the method; setupConnection applies the user agent, timeouts, no caching, POST input/output
 * and, for HTTPS, a TLS socket factory and hostname check. Headers and the streaming mode are then
 * added, the body is written and the response is read as UTF-8 text. Configuration calls must come
 * before the connection connects, because HttpURLConnection rejects most of them afterwards. The
 * close helpers print and swallow IOExceptions so they can run in finally blocks.
 */
package com.netease.nrtc.utility.http;

import android.text.TextUtils;


import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpHelper {
    /**
     * @param conn HttpURLConnection实例
     * @return if is https true, else false
     */
    public static boolean isHttps(HttpURLConnection conn) {
        return conn != null && (conn instanceof HttpsURLConnection);
    }

    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        URL mUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        conn.setRequestMethod(method);
        return conn;
    }

    /**
     * Reads the method back from the connection, so openConnection or setRequestMethod must run
     * first for the POST branch to apply.
     */
    public static void setupConnection(HttpURLConnection conn, String userAgent, int connectTimeout,
                                       int readTimeout, final String host) {
        conn.setRequestProperty("User-Agent", userAgent);//设置在请求头里
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setUseCaches(false);
        if ("POST".equals(conn.getRequestMethod())) {//如果是POST请求设置出入输出流为true
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
        applySslSettings(conn, host);
    }

    /**
     * 设置post请求的长度，根据长度确定是流模式还是固定长度
     *
     * @param conn HttpURLConnection实例
     * @param len  长度
     */
    public static void setStreamingLength(HttpURLConnection conn, int len) {
        // A length of zero or less selects chunked mode with the default chunk size. A positive
        // length, e.g. 512, fixes Content-Length at 512, so exactly that many bytes must be
        // written. Other methods are left untouched.
        if ("POST".equals(conn.getRequestMethod())) {
            if (len <= 0) {
                conn.setChunkedStreamingMode(0);
            } else {
                conn.setFixedLengthStreamingMode(len);
            }
        }
    }

    /**
     * 为HTTPS连接设置SSL上下文和主机名校验
     *
     * @param conn
     */
    private static void applySslSettings(HttpURLConnection conn, final String host) {
        if (conn == null || !(conn instanceof HttpsURLConnection)) {
            return;
        }
        HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
        try {
            // Initialising with nulls uses the platform's default key managers, trust managers and
            // random source; any failure in this block is printed, not thrown.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            // With a non-empty host, the certificate is checked against that host instead of the
            // hostname the connection passes in; otherwise the default verifier checks the
            // connection's own hostname.
            httpsConnection
                    .setHostnameVerifier(!TextUtils.isEmpty(host) ? new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // 证书须与指定的主机名匹配
                            return HttpsURLConnection.getDefaultHostnameVerifier()
                                    .verify(host, sslSession);
                        }
                    } : new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void addHeader(HttpURLConnection conn, String key, String value) {
        // Null or empty keys and values are skipped; addRequestProperty appends, so a repeated key
        // sends several values.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        conn.addRequestProperty(key, value);
    }

    public static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) return;
        for (String header : headers.keySet()) {
            addHeader(conn, header, headers.get(header));
        }
    }

    public static void writeBody(HttpURLConnection conn, byte[] entity) throws IOException {
        OutputStream out = conn.getOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(out);
        // Closing the DataOutputStream also closes the connection's output stream, which ends the
        // request body.
        try {
            dataOutputStream.write(entity);
            out.flush();
        } finally {
            closeOutput(dataOutputStream);
        }
    }

    public static String readString(InputStream inputStream) throws IOException {
        if (inputStream == null) return null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int len;
            byte[] buf = new byte[1024];
            // Copies in 1 KB chunks until end of stream, so an empty stream yields an empty
            // string. The input is closed even when reading or decoding fails.
            while ((len = inputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            return new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } finally {
            closeInput(inputStream);
            closeOutput(byteArrayOutputStream);
        }
    }

    public static void closeInput(InputStream inputStream) {
        if (inputStream == null) return;
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutput(OutputStream outputStream) {
        if (outputStream == null) return;
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
