/*
 * Read-only question data: a title, its ordered answers and a tips flag, each null or false until
 * filled. getAnswers returns the held list itself.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/** A question asked before an experience task (has the user had the app before?), its answers, and whether a hint taps them. */
public class DuplicatesExcludeQuestion {
    private String title;
    private List<DuplicatesExcludeQuestionAnswers> answers;
    private boolean tips;

    public String getTitle() {
        return title;
    }

    public List<DuplicatesExcludeQuestionAnswers> getAnswers() {
        return answers;
    }

    public boolean isTips() {
        return tips;
    }
}
