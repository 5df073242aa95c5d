// Stand-in for the NRTC SDK's FileUploader: POSTs a file's bytes to the upload url over HttpURLConnection.
package com.netease.nrtc.utility.upload;

import com.netease.nrtc.utility.config.NetworkConfig;
import com.netease.nrtc.utility.http.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public final class FileUploader {
    public static void init() {
    }

    public static void upload(String path, Object key, String url, DownloadProgressListener listener) {
        NetworkConfig config = new NetworkConfig();
        File file = new File(path);
        HttpURLConnection conn = null;
        try {
            conn = HttpHelper.openConnection(url, "POST");
            HttpHelper.setupConnection(conn, "nrtc", config.getConnectTimeout(), config.getReadTimeout(), null);
            HttpHelper.setStreamingLength(conn, (int) file.length());
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream os = conn.getOutputStream()) {
                byte[] buf = new byte[config.getBufferSize()];
                long sent = 0;
                int len;
                while ((len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                    sent += len;
                    listener.onProgress(key, sent, file.length());
                }
            }
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                listener.onSuccess(key, url);
            } else {
                listener.onFailure(key, code, conn.getResponseMessage());
            }
        } catch (IOException e) {
            listener.onFailure(key, 0, e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
