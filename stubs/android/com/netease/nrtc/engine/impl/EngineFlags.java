// Stand-in for the NRTC SDK's EngineFlags.
package com.netease.nrtc.engine.impl;

public final class EngineFlags {
    public static boolean compatMode;
}
