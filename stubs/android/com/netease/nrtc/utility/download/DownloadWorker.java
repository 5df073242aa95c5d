// Stand-in for the NRTC SDK's DownloadWorker: downloads a url to a file over HttpURLConnection, resuming by ETag.
package com.netease.nrtc.utility.download;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.utility.config.NetworkConfig;
import com.netease.nrtc.utility.download.model.DownloadCallback;
import com.netease.nrtc.utility.download.model.DownloadRequest;
import com.netease.nrtc.utility.download.model.DownloadResult;
import com.netease.nrtc.utility.http.HttpHelper;
import com.netease.nrtc.utility.http.UrlCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

class DownloadWorker implements Runnable {
    private final String url;
    private final Object tag;
    private final String eTag;
    private final DownloadRequest request;
    private final DownloadCallback callback;

    private DownloadWorker(String url, Object tag, String eTag, DownloadRequest request, DownloadCallback callback) {
        this.url = url;
        this.tag = tag;
        this.eTag = eTag;
        this.request = request;
        this.callback = callback;
    }

    static DownloadWorker create(Context context, String url, Object tag, String eTag,
                                 DownloadRequest request, DownloadCallback callback) {
        return new DownloadWorker(url, tag, eTag, request, callback);
    }

    @Override
    public void run() {
        NetworkConfig config = new NetworkConfig();
        File out = new File(request.getSavePath());
        HttpURLConnection conn = null;
        try {
            conn = HttpHelper.openConnection(withParams(url, request.getParams()), request.getMethod());
            HttpHelper.setupConnection(conn, "nrtc", config.getConnectTimeout(), config.getReadTimeout(), request.getHost());
            HttpHelper.addHeaders(conn, request.getHeaders());
            if (!TextUtils.isEmpty(eTag) && out.length() > 0) {
                conn.setRequestProperty("Range", "bytes=" + out.length() + "-");
                conn.setRequestProperty("If-Range", eTag);
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                callback.onError(new DownloadResult(tag, code, conn.getResponseMessage()));
                return;
            }
            callback.onHeaders(tag, request.getFileName(), conn.getHeaderField("ETag"));
            boolean append = code == 206;
            long current = append ? out.length() : 0;
            long total = current + conn.getContentLengthLong();
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream os = new FileOutputStream(out, append)) {
                byte[] buf = new byte[config.getBufferSize()];
                int len;
                while ((len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    current += len;
                    callback.onProgress(tag, current, total);
                }
            }
            callback.onSuccess(new DownloadResult(tag, code, null));
        } catch (IOException e) {
            callback.onError(new DownloadResult(tag, 0, e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String withParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(UrlCodec.encode(e.getValue())).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }
}
