/*
 * Runnable that moves the reader session to the target item's chapter and page, then stores that
 * same item as ReaderUtility's target position.
 */
package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.page.model.ItemData;
import app.reader.session.ReaderSession;

public class PageSwitchTask implements Runnable {
    public final ReaderSession controller;
    public final ItemData target;

    public PageSwitchTask(ZLAndroidWidget widget, ReaderSession controller,ItemData switchTarget) {
        this.controller = controller;
        this.target = switchTarget;
    }

    @Override
    public void run() {
        // target must be non-null at run time; navigation happens before the target is recorded.
        controller.gotoPosition(target.chapterIndex, target.pageIndex);
        ReaderUtility.setTargetPosition(target);
    }
}
