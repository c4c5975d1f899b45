/*
 * One read-only answer text, null until filled.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** An answer of the question before an experience task. */
public class DuplicatesExcludeQuestionAnswers {
    private String text;

    public String getText() {
        return text;
    }
}
