/*
 * FrameLayout that registers a SoftKeyboardListener on its own view tree at construction, handing
 * it this panel twice. It exposes its visible frame, last height and keyboard flag through static
 * accessors and setKeyboardShown. Tapping the action bar hides the soft keyboard.
 */
package app.ui.listener;

import android.content.Context;
import android.graphics.Rect;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * A panel with a text input that follows the soft keyboard (SoftKeyboardListener) and hides it
 * when its action bar is tapped (ActionBarListener).
 */
public class InputPanel extends FrameLayout {
    public Rect visibleFrame;
    public int lastHeight;
    public boolean keyboardShown;

    public InputPanel(Context context) {
        super(context);
        // Global layout callbacks fire on every layout pass, so the listener runs on each resize,
        // keyboard changes included.
        getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardListener(this, this));
    }

    public static Rect getVisibleFrame(InputPanel panel) {
        return panel.visibleFrame;
    }

    public static void setVisibleFrame(InputPanel panel, Rect frame) {
        panel.visibleFrame = frame;
    }

    public static int getLastHeight(InputPanel panel) {
        return panel.lastHeight;
    }

    public static void setLastHeight(InputPanel panel, int height) {
        panel.lastHeight = height;
    }

    public void setKeyboardShown(boolean shown) {
        keyboardShown = shown;
    }

    /** A tap on the action bar puts the keyboard away. */
    public void onActionBarClicked() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, and flag 0 asks for no special hiding behaviour.
        manager.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
