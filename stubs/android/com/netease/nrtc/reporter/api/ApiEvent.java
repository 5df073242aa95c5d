// Stand-in for the NRTC SDK's ApiEvent: a api statistics event.
package com.netease.nrtc.reporter.api;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class ApiEvent extends ReportEvent {
}
