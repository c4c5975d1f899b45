/*
 * Hands the bottom and banner ad views, the theme background colour and the night-mode flag to the
 * registered delegate so it can restyle the ads after a reader background change. Each view is
 * passed only when it is a ViewGroup and as null otherwise; with no delegate the task does
 * nothing.
 */
package app.reader.ad.overlay;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.novelinterface.NovelAPIDelegate;

import app.common.util.ReaderUtility;
import core.lib.novel.api.delegate.AdDelegateHolder;
import app.novel.reader.base.context.AppContext;
import novel.sdk.core.theme.night.NightModeUtils;

public final class BackgroundNotifyTask implements Runnable {

    @Override
    public void run() {
        boolean isNightMode = NightModeUtils.isNightMode();

        AdManager controller = AdManager.getInstance();
        BannerAdManager banner = BannerAdManager.getInstance();

        View bottom = controller.adView;
        View banView = banner.adView;

        int bgColor = ReaderUtility.getThemeBackgroundColor(AppContext.getContext());

        NovelAPIDelegate delegate = AdDelegateHolder.delegate;
        if (delegate != null) {
            ViewGroup bottomView = null;
            ViewGroup bannerView = null;

            if (bottom instanceof ViewGroup) {
                bottomView = (ViewGroup) bottom;
            }

            if (banView instanceof ViewGroup) {
                bannerView = (ViewGroup) banView;
            }

            delegate.onReaderBackgroundChanged(bottomView, bannerView, bgColor, isNightMode);
        }

    }

}
