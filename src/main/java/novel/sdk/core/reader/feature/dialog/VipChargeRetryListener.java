/*
 * On click, reads the view's callback name through the static getter and sets it back on the same
 * view; what setCallbackName does with it decides the retry.
 */
package novel.sdk.core.reader.feature.dialog;

import android.view.View;

import com.baidu.searchbox.novel.reader.widget.NovelVipChargeView;

/** The VIP charge page's retry button after a network error: the page loads again. */
public class VipChargeRetryListener implements View.OnClickListener {
    public final NovelVipChargeView view;

    public VipChargeRetryListener(NovelVipChargeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setCallbackName(NovelVipChargeView.getCallbackName(view));
    }
}
