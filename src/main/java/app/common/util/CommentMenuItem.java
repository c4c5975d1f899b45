/*
 * A menu item that also carries the address of its comment page; url is set after construction and
 * stays null until then.
 */
package app.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** The comment item of the reader's menu: it opens the book's comment page (url). */
public class CommentMenuItem extends MenuItem {
    public String url;

    public CommentMenuItem(Context context, int type, CharSequence label, Drawable drawable, Drawable payTip) {
        super(context, type, label, drawable, payTip);
    }
}
