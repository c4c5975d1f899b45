/*
 * Sends the listening player's two analytics events through ActivityHolder.onEvent, both under the
 * "novel" category. One shared instance, made when the class loads, serves every caller.
 */
package app.novel.reader.module.tts.player.stat.event;

import novel.bookshelf.reward.ActivityHolder;

/** The listening player's statistics: a timer item chosen, the pay view shown. */
public class TtsStatistics {
    static final TtsStatistics instance = new TtsStatistics();

    public static TtsStatistics getInstance() {
        return instance;
    }

    public void recordSelect(String item) {
        // The chosen timer item is passed as the event's fourth argument, and the last three are
        // left null.
        ActivityHolder.onEvent("novel", "click", "tts_timer", item, null, null, null);
    }

    public void recordPayView() {
        ActivityHolder.onEvent("novel", "show", "tts_pay", "chapter", null, null, null);
    }
}
