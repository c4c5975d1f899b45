/*
 * One read-only flag, false until deserialisation sets it, since there is no setter.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The server's check of a browse task: the page was browsed long enough, the reward is granted. */
public class BrowseCheckResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
