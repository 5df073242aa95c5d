// Stand-in for the NRTC SDK's ReportEvent: one statistics event, stamped with its time.
package com.netease.nrtc.reporter.manager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEvent {
    private final long time = System.currentTimeMillis();

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("time", time);
    }
}
