// Stand-in for NetEase NIM's NimUserInfo (account, name, avatar).
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;

    public NimUserInfo(String account, String name, String avatar) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
