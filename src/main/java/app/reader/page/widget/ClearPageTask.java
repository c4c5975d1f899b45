/*
 * Runnable that, when run, resets ReaderUtility's target position to null, undoing a target such
 * as one stored by PageSwitchTask.
 */
package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.page.model.ItemData;

/**
 * clear target page
 */
public class ClearPageTask implements Runnable {
    public ClearPageTask(ZLAndroidWidget widget) {
    }

    @Override
    public void run() {
        ReaderUtility.setTargetPosition((ItemData) null);
    }
}
