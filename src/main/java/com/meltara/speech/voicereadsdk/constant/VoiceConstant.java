/*
 * Shared error codes and one request flag; needPlaintext alone is not final, so any code may
 * change it at run time.
 */
package com.meltara.speech.voicereadsdk.constant;

/** The SDK's own error codes and request flags. */
public class VoiceConstant {
    /** A request that got no answer. */
    public static final int NET_ERROR_CODE = -1;
    public static final String NET_ERROR_MSG = "网络异常，请稍后重试";
    /** showVoiceAd with no ad loaded, or one this build has no landing page for. */
    public static final int NO_AD_CODE = -2;
    /** Sent as "ming": 1 asks the server for plain (not encrypted) answers. */
    public static int needPlaintext = 1;
}
