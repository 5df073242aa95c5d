// Stand-in for the NRTC SDK's PullEventReporter: collects PullEvent under "pull".
package com.netease.nrtc.reporter.stream.pull;

import com.netease.nrtc.reporter.manager.Reporter;

public class PullEventReporter extends Reporter {
    public PullEventReporter() {
        super("pull");
    }
}
