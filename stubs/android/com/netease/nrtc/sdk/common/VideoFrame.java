// Stand-in for the NRTC SDK's byte-array VideoFrame handed to frame processors.
package com.netease.nrtc.sdk.common;

public class VideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public boolean dualInput;
    public int width;
    public int height;
    public int dataLen;
    public int rotation;
    public int format;
}
