/*
 * Reacts to a page load event only when its single Integer argument equals the current page index.
 * It then shows the "sdcardError" message on status 4, and resets and refreshes the widget.
 */
package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.page.index.PageIndexUtil;
import app.reader.page.model.BookPages;
import app.reader.view.event.EventCallback;

public class SdcardErrorHandler implements EventCallback {
    public final BookPages view;
    public final ZLAndroidWidget widget;

    public SdcardErrorHandler(ZLAndroidWidget widget, BookPages view) {
        this.widget = widget;
        this.view = view;
    }

    @Override
    public void handleEvent(int status, Object... arguments) {
        // Events for other pages are ignored, for example argument 5 while page 3 is shown.
        if (this.view != null && arguments != null && arguments.length == 1 && ((Integer) arguments[0]).intValue() == this.view.getCurrentPage().index) {
            if (status == 4) {
                PageIndexUtil.showMessage(PageIndexUtil.getResourceString("sdcardError"));
            }
            this.widget.reset();
            this.widget.a();
        }
    }
}
