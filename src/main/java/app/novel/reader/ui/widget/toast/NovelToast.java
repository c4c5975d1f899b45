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
        Toast.makeText(context, text, duration >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
