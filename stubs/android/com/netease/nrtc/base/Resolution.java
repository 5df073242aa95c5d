// Stand-in for the NRTC SDK's Resolution (a width x height pair).
package com.netease.nrtc.base;

public class Resolution {
    private final int width;
    private final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
