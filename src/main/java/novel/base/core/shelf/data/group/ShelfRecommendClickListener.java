/*
 * On click, asks the group screen to recommend its books, through the activity's static
 * requestRecommendBooks.
 */
package novel.base.core.shelf.data.group;

import android.view.View;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;

/**
 * The "recommend" text of a group's list: recommends the group's books.
 */
public class ShelfRecommendClickListener implements View.OnClickListener {
    public final NovelShelfGroupActivity activity;

    public ShelfRecommendClickListener(NovelShelfGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is read from the view; every click sends a new request.
        NovelShelfGroupActivity.requestRecommendBooks(activity);
    }
}
