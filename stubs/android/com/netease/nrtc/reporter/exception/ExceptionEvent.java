// Stand-in for the NRTC SDK's ExceptionEvent: a exception statistics event.
package com.netease.nrtc.reporter.exception;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class ExceptionEvent extends ReportEvent {
}
