/*
 * Holds one menu entry, built either from ready drawables or from day and night drawable resource
 * ids.
 */
package app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** An item of the reader's action bar menu: its type (id), label, icons by day and night. */
public class MenuItem {
    public final Context context;
    public final int type;
    public CharSequence label;
    public Drawable drawable;
    public Drawable nightDrawable;
    public Drawable payTip;
    public int drawableRes;
    public int nightDrawableRes;
    public boolean enabled = true;

    public MenuItem(Context context, int type, CharSequence label, Drawable drawable, Drawable payTip) {
        // Items built from drawables keep both resource ids at 0 and have no night drawable.
        this.context = context;
        this.type = type;
        this.label = label;
        this.drawable = drawable;
        this.payTip = payTip;
    }

    public MenuItem(Context context, int type, CharSequence label, int drawableRes, int nightDrawableRes) {
        // Delegates with null drawables, so a resource-based item has no drawable, night drawable
        // or pay tip; the cast selects the Drawable constructor.
        this(context, type, label, (Drawable) null, null);
        this.drawableRes = drawableRes;
        this.nightDrawableRes = nightDrawableRes;
    }
}
