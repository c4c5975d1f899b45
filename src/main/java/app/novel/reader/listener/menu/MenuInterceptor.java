/*
 * A single-method interface, so a lambda can serve; the book info comes with each click.
 */
package app.novel.reader.listener.menu;

import android.content.Context;

import app.novel.reader.core.BookInfo;

/** Takes a click of the reader's main menu (by action) before the reader; true when taken. */
public interface MenuInterceptor {
    boolean intercept(int action, Context context, BookInfo bookInfo);
}
