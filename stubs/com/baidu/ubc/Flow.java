// Stand-in for the UBC analytics SDK's flow (an analytics service, not served): a timed series of
// values, recorded by its UBCManager.
package com.baidu.ubc;

import java.util.Map;

import org.json.JSONObject;

public class Flow {
    public final UBCManager manager;
    public final String id;
    public final long start = System.currentTimeMillis();

    public Flow(UBCManager manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    public void setValue(String value) {
        manager.records.add("flow " + id + " " + value);
    }

    public void setValue(Map<String, String> values) {
        setValue(new JSONObject(values).toString());
    }

    /** The value, with the time since the flow began. */
    public void setValueWithDuration(String value) {
        manager.records.add("flow " + id + " " + value + " duration " + (System.currentTimeMillis() - start));
    }

    /** A named point inside the flow. */
    public void addEvent(String eventId) {
        manager.records.add("flow " + id + " event " + eventId);
    }

    public void end() {
        manager.records.add("end " + id);
    }
}
