// Stand-in for NetEase NIM's FileAttachment: a local file and the URL it is reached at.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    private final String path;
    private final String url;

    public FileAttachment(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("path", path).put("url", url).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
