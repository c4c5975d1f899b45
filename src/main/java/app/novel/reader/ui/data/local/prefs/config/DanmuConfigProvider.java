/*
 * A single static helper that builds and shows the shelf toast using the application context from
 * AppContext.
 */
package app.novel.reader.ui.data.local.prefs.config;

import app.novel.reader.base.context.AppContext;
import app.novel.reader.ui.widget.toast.NovelToast;
import novel.bookshelf.reward.BookshelfGuideAction;

/** The added-to-shelf guide once its dialog has been shown: a toast whose button opens the shelf. */
public class DanmuConfigProvider {
    public static void onAddedToShelf(boolean canUseSchemeForGotoShelf) {
        NovelToast toast = NovelToast.makeText(AppContext.get(), "已成功加入书架");
        toast.buttonText = "查看";
        // A duration of 3 maps to NovelToast's long length. The chained setters return the same
        // toast, so the action is set on that toast.
        toast.setStyle(1).setDuration(3).action = new BookshelfGuideAction(toast, canUseSchemeForGotoShelf);
        toast.showWithAction();
    }
}
