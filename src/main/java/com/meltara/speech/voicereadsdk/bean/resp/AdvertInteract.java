/*
 * Read-only interactive-ad data. needTimes is a count, and interacts lists pages, each with a url
 * and a keyword list. The lists stay null when absent.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/** An interactive ad: the draws it needs, its lottery pages with the words that tell a draw, and its strategy video. */
public class AdvertInteract {
    /**
     * 0 until filled.
     */
    private int needTimes;
    private String videoUrl;
    private List<Interact> interacts;

    public int getNeedTimes() {
        return needTimes;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<Interact> getInteracts() {
        return interacts;
    }

    public static class Interact {
        private String url;
        private List<String> keywords;

        public String getUrl() {
            return url;
        }

        public List<String> getKeywords() {
            return keywords;
        }
    }
}
