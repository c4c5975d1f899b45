/*
 * Exposes methods to page JavaScript through @JavascriptInterface and returns the API list held by
 * ApiRegistry. getAPIs ignores its apiType argument, and getAmendAPIs returns an empty string.
 */
package app.webview.js;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.JavascriptInterface;

import com.baidu.searchbox.ng.browser.NgWebView;

import app.reader.api.ApiRegistry;

import app.novel.reader.base.context.AppContext;

public class JsBridge {

    // 调试开关
    public static final boolean debug = AppContext.debug;

    //网页 WebView
    public NgWebView webView;

    //构造函数
    public JsBridge(NgWebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public String getAPIs(int apiType) {
        // The registry is re-initialized before it is read only when all three hold: this is a
        // debug build, the preference is true (which is its default), and a web view is attached.
        // Every other path just returns ApiRegistry.getApis().
        if (debug) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
            boolean zeusApi = sp.getBoolean("baidu_js_native_switch_key", true);
            if (zeusApi) {
                if (webView != null) {
                    webView.getAnyThreadUrl();
                    ApiRegistry.init();
                }
                //返回 API 列表
                return ApiRegistry.getApis();
            } else {
                return ApiRegistry.getApis();
            }
        } else {
            return ApiRegistry.getApis();
        }
    }

    @JavascriptInterface
    public String getAmendAPIs() {
        return "";
    }


}
