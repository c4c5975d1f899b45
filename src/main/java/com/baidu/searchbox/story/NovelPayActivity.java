/*
 * Opens the recharge page in a light browser and wires a JavaScript bridge into it. startPayPage
 * builds the product URL from the network base URL plus a caller type, passes it through the ad
 * and home URL wrappers, and starts this activity in a new task with the URL and wallet extras.
 * onCreate finishes at once when the SDK is not ready and otherwise initialises download handling.
 * The bridge is added under "Bdbox_android_novel" and removed under that same name before the page
 * is torn down, after which PayManager is released.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.novel.view.activity.NovelLightBrowserActivity;

import novel.core.app.bridge.js.JsBridge;
import app.novel.sdk.store.book.pay.popup.PayManager;
import novel.task.net.NetworkUtils;
import novel.sdk.core.support.browser.init.DownloadInit;
import com.baidu.searchbox.noveladapter.browser.NovelLightBrowserWebViewWarpper;
import app.reader.ad.AdDelegateHolder;

/**
 * 小说充值页面
 *
 */
public class NovelPayActivity extends NovelLightBrowserActivity {

    @Override
    public String getPageName() {
        return "NovelPayActivity";
    }

    public static void startPayPage(Context context, String type) {
        // With type "recharge_8_yuan_book_bean" this gives the base URL followed by
        // /beanproduct?caller=recharge_8_yuan_book_bean; the type is appended as it is, without
        // escaping.
        String url = String.format("%s/beanproduct?caller=", NetworkUtils.getBaseUrl()) + type;
        url = NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(url));
        Intent intent = new Intent(context, NovelPayActivity.class);
        intent.putExtra("bdsb_light_start_url", url);
        intent.putExtra("bdsb_append_param", true);
        intent.putExtra("bdsb_wallet_appid", "YOUR_WALLET_APP_ID");
        // NEW_TASK lets the start work from a non-Activity context, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startRechargePage(Context context) {
        if (context == null) {
            return;
        }
        // A null context returns before any URL is built.
        startPayPage(context, "recharge_8_yuan_book_bean");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isSdkReady()){
            finish();
            return;
        }
        DownloadInit.init(this);
    }

    @Override
    public void addJavascriptBridge() {
        if (getBrowserView() == null){
            return;
        }
        NovelLightBrowserWebViewWarpper jsWebView = getBrowserView().getLightBrowserWebView();
        JsBridge bdfaceBridge = new JsBridge(this, jsWebView.getBrowserCore());
        addJsInterface(bdfaceBridge, "Bdbox_android_novel");
    }

    @Override
    public void onDestroy() {
        // The name passed here must match the one used in addJavascriptBridge, or the interface
        // stays registered on the WebView.
        if (isSdkReady() && getBrowserView() != null) {
            NovelLightBrowserWebViewWarpper webViewWrapper = getBrowserView().getLightBrowserWebView();
            if (webViewWrapper != null){
                WebView mWebView = webViewWrapper.getBrowserCore().webView;
                if (mWebView != null){
                    mWebView.removeJavascriptInterface("Bdbox_android_novel");
                }
            }
        }
        super.onDestroy();
        if (isSdkReady()){
            PayManager.getInstance().release();
        }
    }
}
