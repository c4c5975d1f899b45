/*
 * Holds one context for a detail screen, fixed at construction and returned unchanged by
 * getContext.
 */
package app.reader.task;

import android.content.Context;

/** The controller of a book's detail page: its screen, whose context its purchase handlers use. */
public class NovelDetailController {
    public final Context context;

    public NovelDetailController(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
