/*
 * Opens the detail page through ActivityRouter, passing getBookInfoOf(header).bookId as the gid
 * query value. Local txt books are checked first and skip the navigation.
 */
package novel.core.reader.base.view;

import android.view.View;

import com.baidu.searchbox.reader.view.ChapterDetailHeaderView;

import router.activity.core.launch.ActivityRouter;

/** The catalogue header: it opens the book's detail page (a local txt book has none). */
public class DetailHeaderClickListener implements View.OnClickListener {
    public final ChapterDetailHeaderView header;

    public DetailHeaderClickListener(ChapterDetailHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (!ChapterDetailHeaderView.isLocalTxtBookOf(header)) {
            ActivityRouter.open(v.getContext(), "baiduboxapp://novel/detail?gid=" + ChapterDetailHeaderView.getBookInfoOf(header).bookId);
        }
    }
}
