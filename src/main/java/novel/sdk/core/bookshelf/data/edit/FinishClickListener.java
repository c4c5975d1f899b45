/*
 * Edit mode lives in its own activity, so the click finishes that activity and leaves any
 * transition to it.
 */
package novel.sdk.core.bookshelf.data.edit;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelf.NovelShelfEditActivity;

/**
 * The edit screen's "done" label: leaves edit mode.
 */
public class FinishClickListener implements View.OnClickListener {
    public final NovelShelfEditActivity activity;

    public FinishClickListener(NovelShelfEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
