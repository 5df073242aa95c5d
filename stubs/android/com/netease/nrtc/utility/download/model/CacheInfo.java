// Stand-in for the NRTC SDK's CacheInfo: where a download is saved, and its query params.
package com.netease.nrtc.utility.download.model;

import java.util.Map;

public class CacheInfo {
    private final String savePath;
    private final String fileName;
    private final Map<String, String> params;

    public CacheInfo(String savePath, String fileName, Map<String, String> params) {
        this.savePath = savePath;
        this.fileName = fileName;
        this.params = params;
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
}
