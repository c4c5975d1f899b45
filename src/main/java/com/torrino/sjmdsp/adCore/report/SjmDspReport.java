/*
 * Each call builds a report item at once, copying the fields from the item's current state, and
 * then starts its sender. The one-argument form sends an empty message.
 */
package com.torrino.sjmdsp.adCore.report;

import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;

/**
 * Reports an ad event (EVENT_LOAD, EVENT_SHOW, EVENT_CLICK, EVENT_CLOSE, EVENT_FINISH) to the DSP
 * server on its own thread.
 */
public class SjmDspReport {
    public static void eventReport(SjmDspAdItemData item, String event) {
        eventReport(item, event, "");
    }

    public static void eventReport(SjmDspAdItemData item, String event, String msg) {
        new SjmDspReportRunnable(new SjmDspReportItem(item, event, msg)).start();
    }
}
