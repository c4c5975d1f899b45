/*
 * Closes the more menu, then starts the comment screen for the book id fixed when the listener was
 * made.
 */
package app.novel.reader.core.util;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.reader.view.ReaderMarkMoreView;

/** The more menu's comment item: the menu closes and the book's comment page opens. */
public class CommentClickListener implements View.OnClickListener {
    public final ReaderMarkMoreView menu;
    public final String bookId;

    public CommentClickListener(ReaderMarkMoreView menu, String bookId) {
        this.menu = menu;
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        menu.dismissMoreMenu(true);
        // The id travels as the "gid" extra, and the clicked view's context starts the activity.
        v.getContext().startActivity(new Intent(v.getContext(), DiscoveryNovelCommentActivity.class).putExtra("gid", bookId));
    }
}
