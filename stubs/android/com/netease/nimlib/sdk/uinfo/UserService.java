// Stand-in for NetEase NIM's UserService.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public interface UserService {
    NimUserInfo getUserInfo(String account);

    List<NimUserInfo> getAllUserInfo();

    InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);
}
