// Stand-in for the NRTC SDK's PullEvent: a pull statistics event.
package com.netease.nrtc.reporter.stream.pull;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class PullEvent extends ReportEvent {
}
