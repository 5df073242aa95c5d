// Stand-in for the NRTC SDK's EglFactory: hands out the EglBase stand-in.
package com.netease.nrtc.video.gl;

public final class EglFactory {
    public static EglBase create(EglBase.Context sharedContext) {
        return new EglBase();
    }
}
