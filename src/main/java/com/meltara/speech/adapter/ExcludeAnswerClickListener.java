/*
 * Debounced click handler for one answer row. It reads the adapter's listener at click time, so a
 * listener assigned after binding still receives the clicked answer. Nothing happens while the
 * listener is null.
 */
package com.meltara.speech.adapter;

import android.view.View;

import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

public class ExcludeAnswerClickListener extends DebouncedClickListener {

    public final DuplicatesExcludeAdapter adapter;
    public final DuplicatesExcludeQuestionAnswers answers;

    public ExcludeAnswerClickListener(DuplicatesExcludeAdapter adapter, DuplicatesExcludeQuestionAnswers answers) {
        this.adapter = adapter;
        this.answers = answers;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Read here rather than in the constructor, so the latest listener assigned to the adapter
        // is used.
        DuplicatesExcludeAdapter.ExcludeAnswerListener listener = adapter.listener;
        if (listener != null) {
            listener.onAnswerClick(answers);
        }
    }
}
