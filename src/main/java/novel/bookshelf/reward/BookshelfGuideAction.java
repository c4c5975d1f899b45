/*
 * Toast-button callback that leaves the reader for the bookshelf. While
 * ReaderUtility.isVoiceReading is true, it opens NovelFloatGuideActivity with the
 * stop_tts_for_goto_book_shelf_dlg guide instead of navigating.
 */
package novel.bookshelf.reward;

import android.content.Intent;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;

import app.novel.reader.base.context.AppContext;
import app.common.util.ReaderUtility;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.reader.ui.widget.toast.ShelfActionCallback;
import app.novel.reader.ui.widget.toast.ShelfJumpCleaner;
import app.novel.reader.ui.widget.toast.ShelfJumpPreparer;

import router.activity.core.launch.ActivityRouter;

public final class BookshelfGuideAction implements ShelfActionCallback {
    public final boolean isLegal;
    public final NovelToast toast;

    public BookshelfGuideAction(NovelToast bdToast, boolean z) {
        this.toast = bdToast;
        this.isLegal = z;
    }

    @Override
    public void onAction() {
        // prepare and cleanUp run on both branches, before the voice-reading check decides where
        // to go.
        ShelfJumpPreparer.prepare();
        ShelfJumpCleaner.cleanUp();
        if (ReaderUtility.isVoiceReading()) {
            Intent intent = new Intent(ActivityRouter.getTopActivity(), NovelFloatGuideActivity.class);
            intent.putExtra("guide_type", "stop_tts_for_goto_book_shelf_dlg");
            intent.putExtra("is_fullscreen", true);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(268435456);
            ActivityRouter.getTopActivity().startActivity(intent);
        } else {
            NovelHomeActivity.open(AppContext.get(), "reader", NovelHomeActivity.Page.BOOKSHELF);
        }
    }
}
