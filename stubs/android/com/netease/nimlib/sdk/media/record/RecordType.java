// Stand-in for NetEase NIM's RecordType (audio formats).
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
