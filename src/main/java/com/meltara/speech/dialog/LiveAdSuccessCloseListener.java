/*
 * Debounced click listener that holds a LiveAdSuccessDialog and, on click, calls finishAll on the
 * shared ExitHelper.StatsHelper instance.
 */
package com.meltara.speech.dialog;

import android.view.View;

import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.ui.dialog.LiveAdSuccessDialog;

public class LiveAdSuccessCloseListener extends DebouncedClickListener {

    /**
     * Passed in at construction and held for the listener's lifetime.
     */
    public final LiveAdSuccessDialog dialog;

    public LiveAdSuccessCloseListener(LiveAdSuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        LiveAdSuccessDialog liveAdSuccessDialog = this.dialog;
        liveAdSuccessDialog.getClass();
        ExitHelper.StatsHelper.INSTANCE.finishAll();
    }
}
