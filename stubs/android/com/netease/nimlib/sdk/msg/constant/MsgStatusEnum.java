// Stand-in for NetEase NIM's MsgStatusEnum (message states).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
