/*
 * Handles the end of a chapter load. It clears the chapter's loading flag and shows the
 * "sdcardError" message on status 4. On a successful load it opens chapter index at the position
 * built from 0, 0, 0. It always resets and refreshes the widget.
 */
package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.page.index.PageIndexUtil;
import app.reader.chapter.ChapterData;
import app.reader.page.model.BookPages;
import app.reader.view.event.EventCallback;

public class PageLoadCallback implements EventCallback {
    public final int index;
    public final ChapterData model;
    public final ZLAndroidWidget widget;
    public final BookPages view;

    public PageLoadCallback(ZLAndroidWidget widget, ChapterData model, BookPages view, int index) {
        this.widget = widget;
        this.model = model;
        this.view = view;
        this.index = index;
    }

    @Override
    public void handleEvent(int status, Object... arguments) {
        this.model.loading = false;
        int size = -1;
        if (status == 4) {
            PageIndexUtil.showMessage(PageIndexUtil.getResourceString("sdcardError"));
        }
        if (status == 0) {
            // Status 0 opens the chapter only with exactly one Integer argument of zero or more,
            // for example [12]. With no arguments size stays -1 and only the reset runs.
            if (arguments != null && arguments.length == 1) {
                size = ((Integer) arguments[0]).intValue();
            }
            if (size >= 0) {
                this.view.openChapter(this.index, ChapterData.buildPosition(0, 0, 0));
            }
        }
        this.widget.reset();
        this.widget.a();
    }
}
