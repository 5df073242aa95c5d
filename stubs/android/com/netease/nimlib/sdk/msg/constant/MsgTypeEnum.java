// Stand-in for NetEase NIM's MsgTypeEnum (message types).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    /**
     * Only four types here; NIM also defines video, file, location and more.
     */
    text, image, audio, custom
}
