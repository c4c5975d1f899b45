/*
 * Toast action that, when tapped, routes to the shelf through the activity router, using the
 * context the toast passes in rather than a stored one.
 */
package app.reader.task;

import android.content.Context;

import app.novel.reader.ui.widget.toast.NovelToast;
import router.activity.core.launch.ActivityRouter;

/** The "added to the shelf" toast's action: it opens the shelf. */
public class BuySuccessToastListener implements NovelToast.ActionListener {
    public final BuySuccessHandler handler;

    public BuySuccessToastListener(BuySuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAction(Context context) {
        ActivityRouter.open(context, "baiduboxapp://novel/open");
    }
}
