// Stand-in for the NRTC SDK's NetworkEvent: a network statistics event.
package com.netease.nrtc.reporter.network;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class NetworkEvent extends ReportEvent {
}
