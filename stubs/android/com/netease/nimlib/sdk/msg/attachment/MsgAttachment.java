// Stand-in for NetEase NIM's MsgAttachment: an attachment travels as its JSON.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
