// Stand-in for NetEase NIM's CustomMessageConfig.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
    public boolean enableRoaming = true;
    public boolean enableUnreadCount = true;
}
