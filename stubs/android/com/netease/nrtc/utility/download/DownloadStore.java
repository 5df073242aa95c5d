// Stand-in for the NRTC SDK's DownloadStore: in-memory record of unfinished downloads (ETag and cache info by url).
package com.netease.nrtc.utility.download;

import com.netease.nrtc.utility.download.model.CacheInfo;

import java.util.HashMap;
import java.util.Map;

public class DownloadStore {
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, CacheInfo> cacheInfos = new HashMap<>();

    public synchronized String getValue(String url) {
        return values.get(url);
    }

    public synchronized void putValue(String url, String value) {
        values.put(url, value);
    }

    public synchronized void removeValue(String url) {
        values.remove(url);
    }

    public synchronized CacheInfo getCacheInfo(String url) {
        return cacheInfos.get(url);
    }

    public synchronized void putCacheInfo(String url, CacheInfo cacheInfo) {
        cacheInfos.put(url, cacheInfo);
    }

    public synchronized void removeCacheInfo(String url) {
        cacheInfos.remove(url);
    }
}
