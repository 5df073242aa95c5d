// Stand-in for the NRTC SDK's LoginEvent: a login statistics event.
package com.netease.nrtc.reporter.login;

import com.netease.nrtc.reporter.manager.ReportEvent;

public class LoginEvent extends ReportEvent {
}
