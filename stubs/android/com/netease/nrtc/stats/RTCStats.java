// Stand-in for the NRTC SDK's RTCStats: a stream's link figures, as JSON.
package com.netease.nrtc.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class RTCStats {
    public long uid;
    public int rtt;

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("uid", uid).put("rtt", rtt);
    }
}
