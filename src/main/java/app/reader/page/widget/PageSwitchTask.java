package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.control.ReaderController;
import app.reader.page.PagePosition;

public class PageSwitchTask implements Runnable {
    public final ReaderController controller;
    public final PagePosition target;

    public PageSwitchTask(ZLAndroidWidget widget, ReaderController controller,PagePosition switchTarget) {
        this.controller = controller;
        this.target = switchTarget;
    }

    @Override
    public void run() {
        // Moves to the target chapter and page, then records the target position; ClearPageTask
        // sets it back to null.
        controller.gotoPosition(target.chapterIndex, target.pageIndex);
        ReaderUtility.setTargetPosition(target);
    }
}
