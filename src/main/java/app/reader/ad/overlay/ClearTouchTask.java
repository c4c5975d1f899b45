/*
 * Delayed undo for AdFrequencyGate.guardTouch: removes the touch blocker if the view still exists,
 * then re-enables touch either way.
 */
package app.reader.ad.overlay;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ClearTouchTask implements Runnable {

    public final WeakReference reference;

    @Override
    public void run() {
        if (reference != null && reference.get() != null) {
            ((View) reference.get()).setOnTouchListener(null);
        }
        AdFrequencyGate.touchEnabled = true;
        AdFrequencyGate.guardActive = false;
    }

    public ClearTouchTask(WeakReference reference) {
        this.reference = reference;
    }
}
