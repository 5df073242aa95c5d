// Stand-in for the NRTC SDK's ReportBase: posts one report (common header, event, file parts) to the stats server.
package com.netease.nrtc.reporter;

import android.content.Context;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.http.HttpClient;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.reporter.manager.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

public abstract class ReportBase {
    private static final String URL = "http://stats.example/statics/report/common/form";
    private static final String BOUNDARY = "----NrtcReportBoundary7MA4YWxkTrZu0gW";
    private static final String LINE_CRLF = "\r\n";

    protected final Context context;

    public ReportBase(Context context) {
        this.context = context;
    }

    public abstract String eventName();

    public abstract void prepare();

    public abstract void addPrivateFiled(JSONObject event) throws JSONException;

    public abstract void addFilePart(PrintWriter writer, OutputStream os) throws IOException;

    public abstract void dispose();

    protected boolean isCommit() {
        return true;
    }

    public void report() {
        prepare();
        try {
            if (!isCommit()) {
                return;
            }
            JSONObject event = new JSONObject();
            addPrivateFiled(event);
            final JSONObject body = new JSONObject()
                    .put("common", ReportManager.getInstance().buildCommonHeader())
                    .put("event", event);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            headers.put("appkey", EngineConfig.appKey);
            HttpClient.HttpResult result = HttpClient.postMultipart(URL, BOUNDARY, LINE_CRLF, headers, (writer, os) -> {
                writer.append("--" + BOUNDARY).append(LINE_CRLF);
                writer.append("Content-Disposition: form-data; name=\"reporterHeader\"").append(LINE_CRLF);
                writer.append(LINE_CRLF).append(body.toString()).append(LINE_CRLF);
                writer.flush();
                addFilePart(writer, os);
            });
            Trace.info("ReportBase", eventName() + " report code=" + (result == null ? 0 : result.code));
        } catch (JSONException e) {
            Trace.error("ReportBase", eventName() + " report failed: " + e.getMessage());
        } finally {
            dispose();
        }
    }

    protected void writeFile(PrintWriter writer, OutputStream os, String name, String fileName, File file)
            throws IOException {
        writer.append("--" + BOUNDARY).append(LINE_CRLF);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"")
                .append(LINE_CRLF);
        writer.append("Content-Type: application/octet-stream").append(LINE_CRLF).append(LINE_CRLF);
        writer.flush();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        }
        os.flush();
        writer.append(LINE_CRLF).flush();
    }

    protected void deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }
}
