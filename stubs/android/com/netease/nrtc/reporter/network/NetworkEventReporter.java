// Stand-in for the NRTC SDK's NetworkEventReporter: collects NetworkEvent under "network".
package com.netease.nrtc.reporter.network;

import com.netease.nrtc.reporter.manager.Reporter;

public class NetworkEventReporter extends Reporter {
    public NetworkEventReporter() {
        super("network");
    }
}
