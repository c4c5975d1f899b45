/*
 * Collects the reader menu's items in the order they are added, along with a menu listener and an
 * item interceptor for callers to read. Items are built from resource ids or from values already
 * resolved. Id 4 is made as a CommentMenuItem, and every other id as a plain MenuItem.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import app.common.util.CommentMenuItem;
import app.common.util.MenuItem;
import app.novel.reader.listener.menu.MenuInterceptor;
import app.novel.reader.listener.menu.MenuListener;

public class ReaderMenu  {


    public Context context;

    public Resources resources;

    public MenuListener menuListener;

    public MenuInterceptor itemListener;

    public List<MenuItem> items = new ArrayList<MenuItem>();

    public ReaderMenu(Context context) {
        super();
        this.context = context;
        this.resources = context.getResources();
    }

    public MenuListener getMenuListener() {
        return menuListener;
    }

    public List<MenuItem> getItems() {
        return items;
    }

    public MenuInterceptor getItemListener() {
        return itemListener;
    }

    /**
     * Resolves the title and both drawables from this context's resources, then delegates, so
     * every id passed must be a valid resource id.
     */
    public MenuItem addItem(final int id, final int titleId, final int imgId, int payTipImg) {
        MenuItem item = addItem(id, resources.getString(titleId),
                resources.getDrawable(imgId),
                resources.getDrawable(payTipImg));
        return item;
    }

    /**
     * Appends without checking for duplicates, so adding the same id twice gives two entries.
     */
    public MenuItem addItem(final int id, final CharSequence title, final Drawable image, final Drawable payTip) {
        MenuItem item;
        if (id == 4) {
            item = new CommentMenuItem(context, id, title, image, payTip);
        } else {
            item = new MenuItem(context, id, title, image, payTip);
        }
        items.add(item);
        return item;
    }

    public void setMenuListener(final MenuListener arg) {
        menuListener = arg;
    }

    public void setItemListener(final MenuInterceptor menuItemListener) {
        itemListener = menuItemListener;
    }

}
