/*
 * Closes the menu and routes to the detail page of the book the menu reports at click time.
 */
package app.novel.reader.core.util;

import android.view.View;

import com.baidu.searchbox.reader.view.ReaderMarkMoreView;

import router.activity.core.launch.ActivityRouter;

/** The more menu's detail item: the menu closes and the book's detail page opens. */
public class DetailClickListener implements View.OnClickListener {
    public final ReaderMarkMoreView menu;

    public DetailClickListener(ReaderMarkMoreView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.dismissMoreMenu(true);
        // The id is appended to the scheme url as it is, without encoding.
        ActivityRouter.open(v.getContext(), "baiduboxapp://novel/detail?gid=" + menu.buildBookInfo().bookId);
    }
}
