/*
 * A Runnable that sets m_3 on the object returned by ZLAndroidWidget.a, calls c() on the object
 * returned by ZLAndroidWidget.b, and then calls oa() on the reader held by ReaderHost. Each step
 * is skipped when its target is null.
 */
package app.reader.page.widget;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import engine.lib.view.platform.android.library.ReaderHost;

public class WidgetRepaintTask implements Runnable {
    public final ZLAndroidWidget widget;

    public WidgetRepaintTask(ZLAndroidWidget owner) {
        this.widget = owner;
    }

    @Override
    public void run() {
        if (ZLAndroidWidget.a(this.widget) != null) {
            ZLAndroidWidget.a(this.widget).m_3 = true;
        }
        if (ZLAndroidWidget.b(this.widget) != null) {
            ZLAndroidWidget.b(this.widget).c();
        }
        ReaderHost app = (ReaderHost) ZLibrary.Instance();
        if (app != null) {
            FBReader fbReader = app.getReader();
            if (fbReader != null) {
                fbReader.oa();
            }
        }
    }
}
