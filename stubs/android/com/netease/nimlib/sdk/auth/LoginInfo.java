// Stand-in for NetEase NIM's LoginInfo (the token is not checked: any account logs in).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
