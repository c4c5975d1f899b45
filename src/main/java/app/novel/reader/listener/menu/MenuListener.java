/*
 * A single-method interface, so a lambda can serve as the listener.
 */
package app.novel.reader.listener.menu;

import android.content.Context;

import app.common.util.MenuItem;

/** Hears a click on an item of the reader's action bar menu. */
public interface MenuListener {
    void onMenuItemClick(Context context, MenuItem item);
}
