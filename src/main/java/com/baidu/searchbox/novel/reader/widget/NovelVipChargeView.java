/*
 * Hosts a VIP charge web page inside a card: a close button on top and a lightweight browser with
 * loading and error views. setupViews builds the browser, exposes a JavaScript bridge as
 * "Bdbox_android_novel" and installs a client that keeps navigation on the current site. Callers
 * then load the page through setCallbackName, attach a close listener and choose whether closing
 * shows a toast. As a guide lifecycle listener, the view reacts when the hosting activity finishes
 * or is destroyed, and the static accessors let helper listener classes reach its parts.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.baidu.searchbox.novel.common.ui.bdview.loadingview.LoadingView;
import com.baidu.searchbox.novel.common.ui.cardview.RelativeCardView;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserView;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserWebViewWarpper;
import com.baidu.searchbox.noveladapter.browser.NovelNetworkErrorView;
import com.example.novelaarmerge.R;

import app.novel.reader.base.context.AppContext;
import novel.core.app.browser.light.web.WebViewClientBase;
import novel.core.app.browser.light.web.core.BrowserCore;
import novel.sdk.core.theme.night.NightModeUtils;
import novel.core.app.bridge.js.JsBridge;
import novel.sdk.core.reader.event.VipChargeCancelEvent;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.reader.feature.dialog.VipChargeCallbackRunnable;
import novel.sdk.core.reader.feature.dialog.VipChargeCloseListener;
import novel.sdk.core.reader.feature.dialog.VipChargePreDrawListener;
import novel.sdk.core.reader.feature.dialog.VipChargeRetryListener;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.util.NovelUtils;

/**
 * Implements GuideLifecycleListener, so its onActivity callbacks run only after it is registered
 * with a guide activity.
 */
public class NovelVipChargeView extends RelativeCardView implements NovelFloatGuideActivity.GuideLifecycleListener {
    
    public ImageView closeButton;
    public NovelLightBrowserView browserView;
    public NovelLightBrowserWebViewWarpper webViewWrapper;
    
    /**
     * Defaults to false, and onActivityFinish reads it to decide whether to show the toast and
     * post the cancel event.
     */
    public boolean needShowCloseToast;
    
    /**
     * Holds the same string that setCallbackName passed to the browser's loadUrl.
     */
    public String callbackName;

    public NovelVipChargeView(Context context) {
        this(context, null, 0);
    }

    public NovelVipChargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation attaches the layout to this view before setupViews runs, because setupViews finds
     * the close button and content container by id.
     */
    public NovelVipChargeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.novel_vip_charge_layout, this, true);
        setupViews();
    }

    // Static accessors used by the helper listeners and runnables of this view.
    public static ImageView getCloseButton(NovelVipChargeView view) {
        return view.closeButton;
    }

    public static NovelLightBrowserView getBrowserView(NovelVipChargeView view) {
        return view.browserView;
    }

    public static String getCallbackName(NovelVipChargeView view) {
        return view.callbackName;
    }

    public static NovelLightBrowserWebViewWarpper getWebViewWrapper(NovelVipChargeView view) {
        return view.webViewWrapper;
    }

    public final void setupViews() {
        this.closeButton = findViewById(R.id.vip_charge_close);
        this.closeButton.setImageDrawable(NovelUtils.getDrawable2(R.drawable.novel_vip_charge_close));
        
        ViewGroup contentContainer = findViewById(R.id.vip_charge_content);
        // The browser is created here, and the wrapper is read from it on the next line, so both
        // fields are set together.
        this.browserView = new NovelLightBrowserView(getContext(), 2);

        this.webViewWrapper = this.browserView.getLightBrowserWebViewWarpper();
        
        NovelNetworkErrorView highLightErrorView = new NovelNetworkErrorView(this.getContext());
        // The button mode is 2 in night mode and 0 otherwise. It is chosen once at construction,
        // so a later theme change does not update it.
        int theme = NightModeUtils.isNightMode() ? 2 : 0;
        highLightErrorView.setButtonMode(theme);
        // The retry listener receives this view so it can act on the browser after a load error.
        highLightErrorView.setTextButtonClickListener(new VipChargeRetryListener(this));
        this.browserView.setErrorView(highLightErrorView);
        this.browserView.setLoadingView(createLoadingView());
        this.browserView.setExternalWebViewClient(new ExternalWebViewClient());

        BrowserCore wrapperHolder = this.webViewWrapper.getBrowserCore();
        // The bridge is bound to the same browser core that owns the web view it is registered on.
        JsBridge jsBridge = new JsBridge(
            getContext(), 
            this.webViewWrapper.getBrowserCore()
        );

        WebView webView = wrapperHolder.webView;
        // When the core has no web view, the bridge is not registered and page scripts cannot
        // reach it.
        if (webView != null) {
            webView.addJavascriptInterface(
                jsBridge, 
                "Bdbox_android_novel"
            );
        }

        contentContainer.addView(this.browserView);
        // The pre-draw listener gets this view and the container, which presumably lets it adjust
        // layout once sizes are known.
        getViewTreeObserver().addOnPreDrawListener(
            new VipChargePreDrawListener(this, contentContainer)
        );
    }

    public final View createLoadingView() {
        LoadingView loadingView = new LoadingView(getContext());
        loadingView.setMsg(R.string.novel_loading);
        return loadingView;
    }

    public void setCallbackName(String name) {
        this.callbackName = name;

        // The value is loaded directly as the page address, so a name that is not a URL still
        // reaches loadUrl.
        if (this.browserView != null) {
            this.browserView.loadUrl(name);
        }
    }

    public void setNeedShowCloseToast(boolean need) {
        this.needShowCloseToast = need;
    }

    public void setOnCloseListener(OnClickListener listener) {
        // A null button or a null listener makes this a no-op, and any close listener set earlier
        // stays in place.
        if (this.closeButton == null || listener == null) {
            return;
        }
        // The caller's listener is wrapped together with this view instead of being attached
        // directly.
        this.closeButton.setOnClickListener(
            new VipChargeCloseListener(this, listener)
        );
    }

    @Override
    public void onActivityFinish(Activity activity) {
        // With the flag false, finishing the activity has no effect here.
        if (this.needShowCloseToast) {
            NovelToast.makeText(
                AppContext.getContext(), 
                R.string.novel_download_list_toast_uncheck
            ).show(false);
            // Posts a VipChargeCancelEvent after the toast.
            ActivityHolder.attach(new VipChargeCancelEvent());
        }
    }

    @Override
    public void onActivityStop(Activity activity) {}

    @Override
    public void onActivityDestroy(Activity destroyedActivity) {
        // A missing key yields an empty string, and that string is still passed on to the
        // runnable.
        String savedCallbackName = PreferenceManager.getDefaultSharedPreferences(destroyedActivity)
            .getString("key_vip_callback_name", "");
        
        if (this.webViewWrapper != null) {
            BrowserCore wrapperHolder = this.webViewWrapper.getBrowserCore();
            VipChargeCallbackRunnable callbackRunnable = new VipChargeCallbackRunnable(this, savedCallbackName);
            WebView webView = wrapperHolder.webView;
            if (webView != null) {
                // The runnable runs 300 ms later on the web view's thread. Without a web view
                // nothing is scheduled.
                webView.postDelayed(callbackRunnable, 300L);
            }
        }
    }

    static class ExternalWebViewClient extends WebViewClientBase {
        public ExternalWebViewClient() {
        }

        @Override
        public void onPageStarted(BrowserCore webViewWrapper, String url, Bitmap favicon) {
            // Both page callbacks only delegate to the base class.
            super.onPageStarted(webViewWrapper, url, favicon);
        }

        @Override
        public void onPageFinished(BrowserCore webViewWrapper, String url) {
            super.onPageFinished(webViewWrapper, url);
        }

        // Keeps navigation on the charge page's own site (http or https) inside this web view;
        // other addresses are not loaded.
        @Override
        public boolean shouldOverrideUrl(BrowserCore webViewWrapper, String url) {
            WebView webView = webViewWrapper.webView;
            if (webView != null && NovelUtils.isSameSite(webView.getUrl(), url)) {
                webView.loadUrl(url);
            }
            // Returning true on every call skips the default handling, so the only load that
            // happens is the one on the same-site branch.
            return true;
        }
    }
}
