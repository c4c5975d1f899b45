/*
 * Static settings shared across the client. url() joins the configured server base with a path;
 * for example, url("/sjmdsp/ad") is that base followed by /sjmdsp/ad.
 */
package com.torrino.sjmdsp.core.config;

import android.content.Context;

/**
 * The DSP client's settings. The server that ad requests, reports and ad events go to is the
 * system property "sjm.server" (the launcher and tests point it at the stand-in server), else
 * this machine.
 */
public class SdkConfig {
    public static Context context;
    public static String appId;
    public static String sjmAppId;
    public static String sjmVer;

    public static String url(String path) {
        // The property is read on every call, so a change to it applies to the next request.
        return System.getProperty("sjm.server", "http://127.0.0.1:8080") + path;
    }
}
