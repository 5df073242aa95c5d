// Stand-in for NetEase NIM's SessionTypeEnum (session types).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    /**
     * Only P2P here; NIM also has team sessions.
     */
    P2P
}
