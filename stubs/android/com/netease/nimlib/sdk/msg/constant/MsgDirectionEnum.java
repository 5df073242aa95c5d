// Stand-in for NetEase NIM's MsgDirectionEnum (message directions).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
