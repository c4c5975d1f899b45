package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.reader.model.chapter.ChapterState;
import app.reader.session.ReaderView;
import app.reader.view.event.EventCallback;
import common.util.PageIndexUtil;

public class PageLoadCallback implements EventCallback {
    public final int index;
    public final ChapterState model;
    public final ZLAndroidWidget widget;
    public final ReaderView view;

    public PageLoadCallback(ZLAndroidWidget widget, ChapterState model, ReaderView view, int index) {
        this.widget = widget;
        this.model = model;
        this.view = view;
        this.index = index;
    }

    @Override
    public void handleEvent(int status, Object... arguments) {
        // Cleared first for every status, so the chapter is never left marked as loading.
        this.model.loading = false;
        int size = -1;
        if (status == 4) {
            PageIndexUtil.showMessage(PageIndexUtil.getResourceString("sdcardError"));
        }
        // Only status 0 with a non-negative size replaces the chapter state. A missing or extra
        // argument leaves size at -1 and skips it.
        if (status == 0) {
            if (arguments != null && arguments.length == 1) {
                size = ((Integer) arguments[0]).intValue();
            }
            if (size >= 0) {
                this.view.updateChapter(this.index, ChapterState.create(0, 0, 0));
            }
        }
        // Runs for every status, including errors.
        this.widget.reset();
        this.widget.a();
    }
}
