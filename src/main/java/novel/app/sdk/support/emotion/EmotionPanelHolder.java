/*
 * Keeps one shared record of the emotion panel now in use: its view, the input it writes into, the
 * night-mode flag and a callback. A screen attaches them first, sets the callback, and releases
 * them when done.
 */
package novel.app.sdk.support.emotion;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/** The emotion panel under a comment input: shown in place of the keyboard, and its callback. */
public class EmotionPanelHolder {
    /**
     * One instance for the whole process, so a second attach replaces the first screen's panel and
     * input.
     */
    static final EmotionPanelHolder instance = new EmotionPanelHolder();
    public View panel;
    public EditText editText;
    public boolean nightMode;
    public Runnable callback;

    public static EmotionPanelHolder getInstance() {
        return instance;
    }

    /**
     * The activity is not stored; only the panel, input and night-mode flag are kept.
     */
    public void attach(Activity activity, View panel, EditText editText, boolean nightMode) {
        this.panel = panel;
        this.editText = editText;
        this.nightMode = nightMode;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    /**
     * Drops the view, input and callback so the shared instance no longer refers to them.
     * nightMode keeps its last value.
     */
    public void release() {
        panel = null;
        editText = null;
        callback = null;
    }
}
