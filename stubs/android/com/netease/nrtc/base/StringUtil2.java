// Stand-in for the NRTC SDK's StringUtil2.
package com.netease.nrtc.base;

public final class StringUtil2 {
    public static boolean isValid(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
