/*
 * Recomputes the soft keyboard height through KeyboardUtils on every global layout pass. It calls
 * the callback only when the height differs from the last value in lastHeight.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.Window;

public class KeyboardGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Context context;
    public final Window window;
    /**
     * A one-element array that serves as a mutable cell shared with the code that built this
     * listener. Its starting value decides whether the first layout pass reports.
     */
    public final int[] lastHeight;
    public final KeyboardUtils.KeyboardHeightListener callback;

    public KeyboardGlobalLayoutListener(Context context, Window window, int[] lastHeight, KeyboardUtils.KeyboardHeightListener callback) {
        this.context = context;
        this.window = window;
        this.lastHeight = lastHeight;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeight = KeyboardUtils.getKeyboardHeight(context, window);
        if (lastHeight[0] != keyboardHeight) {
            callback.onKeyboardHeightChanged(keyboardHeight);
            lastHeight[0] = keyboardHeight;
        }
    }
}
