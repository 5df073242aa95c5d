// Stand-in for the NRTC SDK's ApiEventReporter: collects ApiEvent under "api".
package com.netease.nrtc.reporter.api;

import com.netease.nrtc.reporter.manager.Reporter;

public class ApiEventReporter extends Reporter {
    public ApiEventReporter() {
        super("api");
    }
}
