/*
 * Only finishes the edit activity, so the screen under it comes back with no extra navigation.
 * ExitClickListener handles edits opened from the group list instead.
 */
package novel.lib.core.shelf.main.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;

/**
 * Finish button of an edit screen opened from the whole shelf (source 0): back to that screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final NovelShelfGroupEditActivity activity;

    public BackClickListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
