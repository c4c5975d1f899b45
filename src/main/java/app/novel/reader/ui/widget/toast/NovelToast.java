package app.novel.reader.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * A short message of the novel screens, shown as a system toast.
 */
public class NovelToast {
    public final Context context;
    public final CharSequence text;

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

    /**
     * The flag is taken as the callers pass it; every message shows for the short duration.
     */
    public void show(boolean flag) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
