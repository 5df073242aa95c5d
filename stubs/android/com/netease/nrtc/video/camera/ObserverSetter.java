// Stand-in for the NRTC SDK's ObserverSetter.
package com.netease.nrtc.video.camera;

public interface ObserverSetter {
    void setEventObserver(CapturerEventObserver observer);
}
