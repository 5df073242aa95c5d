// Stand-in for NetEase NIM's ImageAttachment (the thumbnail is the image itself).
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment(String path, String url) {
        super(path, url);
    }

    public String getThumbUrl() {
        return getUrl();
    }
}
