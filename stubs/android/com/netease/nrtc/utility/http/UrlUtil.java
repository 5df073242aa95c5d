// Stand-in for the NRTC SDK's UrlUtil.
package com.netease.nrtc.utility.http;

import java.net.URI;

public final class UrlUtil {
    public static String getHost(String url) {
        return URI.create(url).getHost();
    }
}
