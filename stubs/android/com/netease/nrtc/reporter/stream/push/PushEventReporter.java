// Stand-in for the NRTC SDK's PushEventReporter: collects PushEvent under "push".
package com.netease.nrtc.reporter.stream.push;

import com.netease.nrtc.reporter.manager.Reporter;

public class PushEventReporter extends Reporter {
    public PushEventReporter() {
        super("push");
    }
}
