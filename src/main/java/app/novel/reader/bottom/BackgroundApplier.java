/*
 * Looks up a drawable by name in the context's package and sets it as a view's background.
 */
package app.novel.reader.bottom;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** Sets a view's background to the SDK's drawable of a name; a name with no drawable leaves it. */
public class BackgroundApplier {
    public void applyBackground(Context context, Resources resources, View view, String name) {
        // getIdentifier returns 0 when no drawable has that name, which is the skipped case below.
        // The lookup runs even when the view is null.
        int id = resources.getIdentifier(name, "drawable", context.getPackageName());
        if (view != null && id != 0) {
            view.setBackgroundResource(id);
        }
    }

    /** The same, for a background that does not change with the theme. */
    public void loadBackground(Context context, Resources resources, View view, String name) {
        // Delegates unchanged, so both methods behave identically.
        applyBackground(context, resources, view, name);
    }
}
