/*
 * A debounced click handler that removes one given child view from its parent, as the
 * retry-install banner's close button does.
 */
package com.meltara.speech.util2;

import android.view.View;
import android.view.ViewGroup;

public class CloseClickListener extends DebouncedClickListener {

    public final ViewGroup parent;
    public final ViewGroup child;

    public CloseClickListener(ViewGroup parent, ViewGroup child) {
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void onDebouncedClick(View v) {
        parent.removeView(child);
    }

}
