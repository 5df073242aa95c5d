// Stand-in for the NRTC SDK's TrafficEventReporter: collects TrafficEvent under "traffic".
package com.netease.nrtc.reporter.traffic;

import com.netease.nrtc.reporter.manager.Reporter;

public class TrafficEventReporter extends Reporter {
    public TrafficEventReporter() {
        super("traffic");
    }
}
