/*
 * A Runnable that calls a named JavaScript function in the web view with a single string argument.
 * The argument is JSON-quoted, so quotes or backslashes inside it stay within the string literal
 * of the generated call.
 */
package app.webview.js;

import android.text.TextUtils;

import com.baidu.searchbox.ng.browser.NgWebView;

import org.json.JSONObject;

import app.util.PreferenceReader;

public class EvaluateJsTask implements Runnable {
    //网页 WebView
    public final NgWebView webView ;
    public final String argument;
    public final String callbackName;

    public EvaluateJsTask(NgWebView webView, String argument, String callbackName) {
        this.webView = webView;
        this.argument = argument;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        if (webView.a()) {
            return;
        }
        //处理JSON
        String quote = TextUtils.isEmpty(argument) ? "" : JSONObject.quote(argument);
        //完整指令
        String js = PreferenceReader.startBuilder("javascript:")
                .append(callbackName)
                .append("(")
                .append(quote)
                .append(")")
                .toString();

        // Example: callbackName onData with argument ab"c produces javascript:onData("ab\"c"). A
        // null or empty argument produces javascript:onData().
        webView.evaluateJavascript(js, null);
    }
}
