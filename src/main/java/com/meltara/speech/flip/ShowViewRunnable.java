/*
 * A delayed task that makes the page's buffering indicator visible and clears bufferTask, so the
 * page no longer holds a reference to a pending task.
 */
package com.meltara.speech.flip;

import android.view.View;

public class ShowViewRunnable implements Runnable {

    public final LiveVideoPage activity;

    public ShowViewRunnable(LiveVideoPage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bufferingLayout.setVisibility(View.VISIBLE);
        activity.bufferTask = null;
    }

}
