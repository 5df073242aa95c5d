// Stand-in for NetEase NIM's QueryDirectionEnum (history is only read backwards here).
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
