// Stand-in for the NRTC SDK's UrlCodec.
package com.netease.nrtc.utility.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlCodec {
    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
