// Stand-in for the NRTC SDK's DownloadRequest: target file, query params, extra headers, method and the host to verify.
package com.netease.nrtc.utility.download.model;

import java.util.Map;

public class DownloadRequest {
    private final String savePath;
    private final String fileName;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String method;
    private String host;

    public DownloadRequest(String savePath, String fileName, Map<String, String> params,
                           Map<String, String> headers, String method) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.params = params;
        this.headers = headers;
        this.method = method == null ? "GET" : method;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getHost() {
        return host;
    }
}
