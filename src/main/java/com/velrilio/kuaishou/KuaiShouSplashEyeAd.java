/*
 * Shows a Kuaishou splash ad as a small window after the full splash. Its click goes to the splash
 * adapter, and its end or skip goes as a dismiss to the eye listener passed to show. setSplashView
 * stores the view that getSplashView returns. destroy detaches that view and drops the ad, the
 * listener and the view. Because the callbacks read mSplashEyeAdListener when they fire, any
 * callback after destroy finds it null and stays silent.
 */
package com.velrilio.kuaishou;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashEyeAdListener;

/**
 * Description : 快手开屏
 */

public class KuaiShouSplashEyeAd implements IWMSplashEyeAd {

    /**
     * Set in show and cleared in destroy; every callback checks it for null before use.
     */
    protected WMSplashEyeAdListener mSplashEyeAdListener;
    private KsSplashScreenAd.SplashScreenAdInteractionListener listener;
    private WMCustomSplashAdapter mAdAdapter;
    private View splashView;
    private KsSplashScreenAd splashAD;

    public KuaiShouSplashEyeAd(WMCustomSplashAdapter adAdapter, KsSplashScreenAd splashAD) {
        this.mAdAdapter = adAdapter;
        this.splashAD = splashAD;
    }

    public void setSplashView(View splashView) {
        this.splashView = splashView;
    }

    public WMSplashEyeAdListener getSplashEyeAdListener() {
        return mSplashEyeAdListener;
    }

    @Override
    public void onFinished() {

    }

    @Override
    public int[] getSuggestedSize(Context context) {
        return null;
    }

    @Override
    public void show(final Context context, Rect windowRect, final WMSplashEyeAdListener eyeAdListener) {
        try {
            mSplashEyeAdListener = eyeAdListener;
            // The default window, used when none is given, is a quarter of the screen width wide
            // at the right edge, 16:9 tall, with its bottom at 83% of the screen height. On a
            // 1080x2400 screen this gives right 1080, left 810, bottom 1992 and top 1992 -
            // 270*16/9 = 1512. The integer divisions run left to right.
            if (windowRect == null) {
                windowRect = new Rect();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                windowRect.right = dm.widthPixels;
                windowRect.left = windowRect.right - dm.widthPixels / 4;
                windowRect.bottom = (int) (dm.heightPixels * 0.83f);
                windowRect.top = windowRect.bottom - (dm.widthPixels / 4 * 16 / 9);
            }
            // With a null ad nothing is shown and no dismiss is reported.
            if (splashAD != null) {
                // The listener is kept in a field so that destroy can drop it along with the ad.
                listener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public final void onAdClicked() {
                        if (mAdAdapter != null) {
                            mAdAdapter.callSplashAdClick();
                        }
                    }

                    // Both the natural end and a skip report dismiss(true); show errors and the
                    // download tips dialog events are ignored.
                    @Override
                    public final void onAdShowEnd() {
                        if (mSplashEyeAdListener != null) {
                            mSplashEyeAdListener.onAdDismiss(true);
                        }
                    }

                    @Override
                    public final void onSkippedAd() {
                        if (mSplashEyeAdListener != null) {
                            mSplashEyeAdListener.onAdDismiss(true);
                        }
                    }

                    @Override
                    public final void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public final void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public final void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public final void onAdShowError(final int i, final String s) {

                    }

                    @Override
                    public final void onAdShowStart() {

                    }
                };
                splashAD.showSplashMiniWindowIfNeeded(context, listener, windowRect);
            }
        } catch (Throwable error) {
            error.printStackTrace();
            if (mSplashEyeAdListener != null) {
                mSplashEyeAdListener.onAdDismiss(false);
            }
        }

    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @Override
    public void destroy() {
        try {
            mSplashEyeAdListener = null;

            // The parent is cast to ViewGroup to remove the view, and the reference is then
            // cleared so a second destroy skips this step.
            if (splashView != null) {
                if (splashView.getParent() != null) {
                    ((ViewGroup) splashView.getParent()).removeView(splashView);
                }
                splashView = null;
            }

            splashAD = null;
            listener = null;
        } catch (Throwable error) {
            // Failures during cleanup are only printed and never reach the caller.
            error.printStackTrace();
        }
    }
}
