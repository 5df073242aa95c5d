// Stand-in for the NRTC SDK's TrafficEvent: a traffic statistics event.
package com.netease.nrtc.reporter.traffic;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class TrafficEvent extends ReportEvent {
}
