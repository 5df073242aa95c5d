// Stand-in for the NRTC SDK's PushEvent: a push statistics event.
package com.netease.nrtc.reporter.stream.push;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class PushEvent extends ReportEvent {
}
