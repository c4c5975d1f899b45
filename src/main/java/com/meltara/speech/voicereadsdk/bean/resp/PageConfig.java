/*
 * One public, mutable field that callers read and may assign directly.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The web pages' settings: the Referer that WeChat Pay's pages are loaded with. */
public class PageConfig {
    public String tenpayReferer;
}
