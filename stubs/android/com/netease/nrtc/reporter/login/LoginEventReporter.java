// Stand-in for the NRTC SDK's LoginEventReporter: collects LoginEvent under "login".
package com.netease.nrtc.reporter.login;

import com.netease.nrtc.reporter.manager.Reporter;

public class LoginEventReporter extends Reporter {
    public LoginEventReporter() {
        super("login");
    }
}
