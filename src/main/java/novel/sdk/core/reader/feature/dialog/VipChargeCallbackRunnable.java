/*
 * Runs the named function in the charge view's web page by loading a javascript: URL. It does
 * nothing when the name is empty or the view has no WebView wrapper.
 */
package novel.sdk.core.reader.feature.dialog;

import android.text.TextUtils;

import com.baidu.searchbox.novel.reader.widget.NovelVipChargeView;

/** After the guide screen closes, the charge page's JavaScript callback of that name is run. */
public class VipChargeCallbackRunnable implements Runnable {
    public final NovelVipChargeView view;
    public final String callbackName;

    public VipChargeCallbackRunnable(NovelVipChargeView view, String callbackName) {
        this.view = view;
        this.callbackName = callbackName;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(callbackName) && NovelVipChargeView.getWebViewWrapper(view) != null) {
            // The call takes no arguments, so a name "onPaid" becomes "javascript:onPaid()". The
            // wrapper is fetched again here, so it must stay set between the check and the call.
            NovelVipChargeView.getWebViewWrapper(view).getBrowserCore().webView.loadUrl("javascript:" + callbackName + "()");
        }
    }
}
