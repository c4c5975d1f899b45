/*
 * Copies the item's track values, then its identity fields and the event and message, into one
 * map; keys put after the track copy override any track entries with the same name. body() turns
 * that map into a form body.
 */
package com.torrino.sjmdsp.adCore.report;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one report, taken from the ad item when the event happens.
 */
public class SjmDspReportItem {
    Map<String, String> params = new HashMap<String, String>();

    SjmDspReportItem(SjmDspAdItemData item, String event, String msg) {
        // Copied now, so the report reflects the track as it was when the event happened, not
        // later changes.
        params.putAll(item.track);
        params.put("sjmad_id", item.sjmad_id);
        params.put("trade_id", item.trade_id);
        params.put("ad_id", item.ad_id);
        params.put("ad_type", item.ad_type);
        params.put("ua", item.ua);
        params.put("event", event);
        params.put("msg", msg);
    }

    /** The form body: key=value&... with the values URL-encoded, nulls left out. */
    String body() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                // Keys are written as they are, and only values are encoded. Example: event
                // EVENT_SHOW and msg "a b" give event=EVENT_SHOW&msg=a+b, in HashMap order, which
                // is unspecified.
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
