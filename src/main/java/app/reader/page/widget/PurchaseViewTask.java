/*
 * On the thread that runs it, shows the widget's retry button in the book view's retry colours,
 * then sets the button's label by the prompt type.
 */
package app.reader.page.widget;

import android.view.View;

import com.example.novelaarmerge.R;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.RetryType;

/** Shows the login or pay prompt's button over the page, with its own text, wired to the plugin's listener. */
public class PurchaseViewTask implements Runnable {
    public final PageRefreshTask task;
    public final View.OnClickListener listener;
    public final RetryType type;

    public PurchaseViewTask(PageRefreshTask task, View.OnClickListener listener, RetryType type) {
        this.task = task;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void run() {
        ZLAndroidWidget.l(task.widget).showRetryButton(task.bookView.retryTextColor, task.bookView.retryBackgroundColor, listener);
        // NOT_LOGIN gets the login label; every other type falls through to the single-chapter pay
        // label.
        ZLAndroidWidget.l(task.widget).retryButton.setText(type == RetryType.NOT_LOGIN ? R.string.bdreader_login
                : R.string.novel_pay_preview_total_pay_siglechapter);
    }
}
