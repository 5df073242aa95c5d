// Stand-in for the NRTC SDK's Preconditions.
package com.netease.nrtc.base;

public final class Preconditions {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
