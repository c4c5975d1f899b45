/*
 * Sets the view's top margin so that it sits below the home activity's header. The Runnable does
 * nothing once a margin is set. If the header has not been laid out yet, it registers a
 * layout-change listener to try again.
 */
package novel.shelf.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.bookshelf.reward.ActivityHolder;
import app.novel.util.DimensionUtils;

public final class ShelfMarginUpdater implements Runnable {
    public final View view;

    public ShelfMarginUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        int top = 0;
        View view = this.view;
        // A nonzero top margin counts as already applied, so repeated runs do nothing.
        if (ActivityHolder.getMarginLayoutParams(view).topMargin == 0) {
            Context context = view.getContext();
            if (context instanceof NovelHomeActivity) {
                NovelHomeActivity novelHomeActivity = (NovelHomeActivity) context;
                String tabName = novelHomeActivity.getCurrentTab();
                // On the "person" tab a fixed default margin is used, whatever the header's size.
                if (!TextUtils.isEmpty(tabName) && "person".equals(tabName)) {
                    if (view.getContext() instanceof NovelHomeActivity) {
                        ActivityHolder.setTopMargin(view, DimensionUtils.getDefaultTopMargin());
                    }
                    return;
                }
                View headerView = novelHomeActivity.getHeaderView();
                if (headerView == null) {
                    return;
                }
                // A header with zero height gives 0, which is treated the same as one not yet laid
                // out.
                if (headerView.getTop() == headerView.getBottom()) {
                    top = 0;
                } else {
                    top = headerView.getBottom();
                }
                // MarginLayoutChangeListener is registered on the header so the margin can be set
                // after layout.
                if (top == 0) {
                    // 尚未完成布局，等布局变化后再设置
                    headerView.addOnLayoutChangeListener(new MarginLayoutChangeListener(view));
                    return;
                }
            }
            // Contexts other than NovelHomeActivity reach this line with top still 0.
            ActivityHolder.setTopMargin(view, top);
        }
    }
}
