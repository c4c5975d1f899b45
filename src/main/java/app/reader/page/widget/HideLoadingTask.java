/*
 * Runnable that clears the ad, error and loading states of the ReaderPageView returned by
 * ZLAndroidWidget.l(widget), then hides its root view; when that call returns null, nothing
 * happens.
 */
package app.reader.page.widget;

import android.view.View;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderPageView;

public class HideLoadingTask implements Runnable {

    public final ZLAndroidWidget widget;

    public HideLoadingTask(ZLAndroidWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if(ZLAndroidWidget.l(widget)!=null) {
            ReaderPageView pageView = ZLAndroidWidget.l(widget);
            pageView.clearAd();
            pageView.clearError();
            pageView.clearLoading();
            pageView.rootView.setVisibility(View.GONE);
        }
    }
}
