/*
 * Forwards every non-null AdItem update to the owning widget through the static ZLAndroidWidget.a
 * overload; a null update is ignored.
 */
package app.reader.page.widget;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.host.AdItem;
import app.common.util.LayerListener;

public class WidgetUpdateListener implements LayerListener {
    public final ZLAndroidWidget widget;

    public WidgetUpdateListener(ZLAndroidWidget owner) {
        this.widget = owner;
    }

    @Override
    public void onUpdate(AdItem data) {
        if (data != null) {
            ZLAndroidWidget.a(this.widget, data);
        }
    }
}
