/*
 * Builds a quality report event holding the stats set by setLastStats under tx and every stats
 * added by addRxStats under rx, plus the user and call IDs. It attaches no file and does nothing
 * in prepare or dispose.
 */
package com.netease.nrtc.reporter.quality;

import android.content.Context;

import com.netease.nrtc.reporter.ReportBase;
import com.netease.nrtc.stats.RTCStats;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量数据统计上报
 */

public class QualityReport extends ReportBase {
    private final long callId;
    private final long uid;

    private RTCStats lastStats;
    /**
     * Grows with every addRxStats call and is never cleared here; a null entry is accepted but
     * skipped when serialized.
     */
    private List<RTCStats> rxStats = new ArrayList<>();

    public QualityReport(Context context, long callId, long uid) {
        super(context);
        this.callId = callId;
        this.uid = uid;
    }

    public void setLastStats(RTCStats rtcStats) {
        this.lastStats = rtcStats;
    }

    public void addRxStats(RTCStats rtcStats) {
        rxStats.add(rtcStats);
    }

    @Override
    public String eventName() {
        return "quality";
    }

    @Override
    public void prepare() {

    }

    @Override
    public void addPrivateFiled(JSONObject event) throws JSONException {
        JSONObject obj = new JSONObject();

        if (lastStats != null) {
            obj.put("tx", lastStats.toJson());
        }

        JSONArray arr = new JSONArray();
        for (RTCStats stats : rxStats) {
            if (stats != null) {
                arr.put(stats.toJson());
            }
        }
        // rx is always written, as an empty array when nothing was added, while tx is omitted when
        // no last stats were set.
        obj.put("rx", arr);
        obj.put("uid", uid);
        obj.put("cid", callId);

        event.put(eventName(), obj);
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream os) throws IOException {
    }

    @Override
    public void dispose() {

    }
}
