// Stand-in for NetEase NIM's MsgAttachmentParser: turns a received custom attachment's JSON into the app's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
