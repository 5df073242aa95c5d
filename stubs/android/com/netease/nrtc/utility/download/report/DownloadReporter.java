// Stand-in for the NRTC SDK's DownloadReporter (failure statistics): logs the failure.
package com.netease.nrtc.utility.download.report;

import android.content.Context;

import com.netease.nrtc.base.Trace;

public final class DownloadReporter {
    public static void report(Context context) {
        Trace.warn("DownloadReporter", "download failed");
    }
}
