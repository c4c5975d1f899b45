/*
 * One flag with no setter, so it is false until deserialisation sets it.
 */
package com.meltara.speech.voicereadsdk.bean;

/** The server's check of a text read aloud: it matches the slogan or not. */
public class MatchContentResultBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
