// Stand-in for the NRTC SDK's Reporter: collects one kind of event until ReportManager flushes it.
package com.netease.nrtc.reporter.manager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Reporter {
    private final String name;
    private final List<ReportEvent> events = new ArrayList<>();

    public Reporter(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public void add(ReportEvent event) {
        events.add(event);
    }

    public boolean hasEvents() {
        return !events.isEmpty();
    }

    public JSONArray toJson() throws JSONException {
        JSONArray arr = new JSONArray();
        for (ReportEvent event : events) {
            arr.put(event.toJson());
        }
        return arr;
    }

    public void reset() {
        events.clear();
    }
}
