// Stand-in for NetEase NIM's NIMAntiSpamOption.
package com.netease.nimlib.sdk.msg.model;

public class NIMAntiSpamOption {
    public boolean enable;
    public String content;
}
