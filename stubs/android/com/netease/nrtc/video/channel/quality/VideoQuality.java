// Stand-in for the NRTC SDK's VideoQuality.
package com.netease.nrtc.video.channel.quality;

public enum VideoQuality {
    Low, High
}
