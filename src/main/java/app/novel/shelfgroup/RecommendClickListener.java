/*
 * Handles the recommend tap on the shelf-group edit screen: it opens the recommend flow with the
 * valid gids from BookShelfManager, logs a click event, and shows a toast when some gids are
 * invalid.
 */
package app.novel.shelfgroup;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;
import com.example.novelaarmerge.R;

import novel.core.app.config.AppConfig;
import app.novel.reader.base.context.AppContext;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.bookshelf.reward.ActivityHolder;
import novel.shelf.BookShelfManager;

public class RecommendClickListener implements View.OnClickListener
{
    public final NovelShelfGroupEditActivity activity;

    public RecommendClickListener(NovelShelfGroupEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        // The recommend flow opens with whatever getValidGids returns; the invalid-gid toast below
        // comes after this call, not instead of it.
        AppConfig.openRecommend(this.activity, null, null, BookShelfManager.getValidGids());
        ActivityHolder.onEvent("novel", "click", "group_detail", "recommend", null, null, null);
        if (BookShelfManager.hasInvalidGids())
        {
            NovelToast.makeText(AppContext.getContext(), R.string.novel_bookshelf_selected_book_recommend_no_illegal).show(false);
        }
    }
}
