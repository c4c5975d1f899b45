/*
 * Wraps the owner's click listener: it first turns off the view's close toast, then forwards the
 * same click, so the owner sees the close without the toast.
 */
package novel.sdk.core.reader.feature.dialog;

import android.view.View;

import com.baidu.searchbox.novel.reader.widget.NovelVipChargeView;

/** The VIP charge view's close button: the charge is left, then the owner's listener hears it. */
public class VipChargeCloseListener implements View.OnClickListener {
    public final NovelVipChargeView view;
    public final View.OnClickListener listener;

    public VipChargeCloseListener(NovelVipChargeView view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        view.setNeedShowCloseToast(false);
        // listener must be non-null; a null one throws here, after the toast flag has already been
        // cleared.
        listener.onClick(v);
    }
}
