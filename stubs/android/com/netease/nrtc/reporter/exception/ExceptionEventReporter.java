// Stand-in for the NRTC SDK's ExceptionEventReporter: collects ExceptionEvent under "exception".
package com.netease.nrtc.reporter.exception;

import com.netease.nrtc.reporter.manager.Reporter;

public class ExceptionEventReporter extends Reporter {
    public ExceptionEventReporter() {
        super("exception");
    }
}
