// Stand-in for NetEase NIM's SDKOptions (init options; the in-memory IM needs none).
package com.netease.nimlib.sdk;

public class SDKOptions {
}
