/*
 * Wraps android.widget.Toast in a chained builder: makeText creates the message, the setters
 * return the same object, and show or showWithAction builds and shows a new system toast each
 * time. The last toast shown is kept in a static field shared by all instances, so cancelShown can
 * reach it from anywhere.
 */
package app.novel.reader.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message of the novel screens, shown as a system toast.
 */
public class NovelToast {
    public final Context context;
    public final CharSequence text;
    /** How long the message stays, in seconds; 3 or more is the long duration. */
    public int duration;
    /** What the message's action does (open the shelf ...), if it has one. */
    public ActionListener actionListener;
    /** The button of a message with an action, and what it does. */
    public String buttonText;
    public ShelfActionCallback action;
    public int style;
    /** The message on the screen, if any. */
    static Toast shown;

    public interface ActionListener {
        void onAction(Context context);
    }

    public NovelToast(Context context, CharSequence text) {
        this.context = context;
        this.text = text;
    }

    public static NovelToast makeText(Context context, CharSequence text) {
        return new NovelToast(context, text);
    }

    public static NovelToast makeText(Context context, int resId) {
        // The string is looked up at once with the given context.
        return new NovelToast(context, context.getString(resId));
    }

    public NovelToast setDuration(int seconds) {
        duration = seconds;
        return this;
    }

    public void show() {
        show(false);
    }

    /**
     * The flag is taken as the callers pass it.
     */
    public void show(boolean flag) {
        // The system toast has only two lengths, so seconds are grouped: 3 or more is long, 2, 1
        // or 0 is short.
        shown = Toast.makeText(context, text, duration >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Replaces the shared reference without cancelling the previous toast, so cancelShown
        // reaches only the newest one.
        shown.show();
    }

    public NovelToast setStyle(int style) {
        this.style = style;
        return this;
    }

    /** The message with its button: a tap on the message runs the action. */
    public void showWithAction() {
        android.widget.TextView view = new android.widget.TextView(context);
        // buttonText is added after two spaces; if it was never set, the text ends in "null".
        view.setText(text + "  " + buttonText);
        view.setOnClickListener(v -> {
            // The action is read when the message is tapped, so one set after showing still runs;
            // with no action, a tap does nothing.
            if (action != null) {
                action.onAction();
            }
        });
        shown = new Toast(context);
        shown.setView(view);
        shown.setDuration(duration >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        shown.show();
    }

    public static void cancelShown() {
        if (shown != null) {
            shown.cancel();
            // Cleared so a second call does nothing.
            shown = null;
        }
    }
}
