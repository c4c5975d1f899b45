/*
 * Toast action built by BookshelfAddPrompt that jumps to the bookshelf and reports the click. It
 * keeps the statistics values from the add event, so the click report carries the same from, page,
 * value, gid and cid as the show report. While voice reading runs, it opens the stop-TTS guide
 * dialog instead and reports nothing. Otherwise it opens the bookshelf page of NovelHomeActivity,
 * runs the exit command of the current ad session if there is one, and then reports.
 */
package novel.bookshelf.reward;

import android.content.Intent;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;

import app.novel.reader.base.context.AppContext;
import app.common.util.ReaderUtility;
import app.reader.sdk.ad.session.AdSession;
import app.novel.reader.ui.widget.toast.ShelfActionCallback;
import app.novel.reader.ui.widget.toast.ShelfJumpCleaner;
import app.novel.reader.ui.widget.toast.ShelfJumpPreparer;
import engine.lib.app.session.ReaderCommand;
import engine.lib.view.control.base.ReaderScheduler;
import app.reader.session.ReaderSession;

import router.activity.core.launch.ActivityRouter;

public final class GotoBookshelfAction implements ShelfActionCallback {
    /**
     * Receives isLegal from BookshelfAddPrompt. True selects the fixed novel report; false selects
     * the report built from the ubc fields, gid and cid.
     */
    public final boolean addedToShelf;
    public final String cid;
    public final String gid;
    public final String ubcFrom;
    public final String ubcPage;
    public final String ubcValue;

    public GotoBookshelfAction(boolean z, String str, String str2, String str3, String str4, String str5) {
        this.addedToShelf = z;
        this.ubcFrom = str;
        this.ubcPage = str2;
        this.ubcValue = str3;
        this.gid = str4;
        this.cid = str5;
    }

    @Override
    public void onAction() {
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
            // A null session is skipped. Otherwise it is cast to ReaderScheduler to reach its map
            // of named commands.
            ReaderSession adSession = AdSession.session;
            if (adSession != null) {
                Object[] args = new Object[0];
                // A session with no exit entry is left alone; the command runs with an empty
                // argument array.
                ReaderCommand exitHandler = ((ReaderScheduler) adSession).commands.get("exit");
                if (exitHandler != null) {
                    exitHandler.execute(args);
                }
            }
            if (this.addedToShelf) {
                ActivityHolder.reportEvent("novel", "click", "addedtoshelf", "goshelf", null);
            } else {
                ActivityHolder.reportEvent(this.ubcFrom, "click", this.ubcPage, "toast_gotoshelf", this.ubcValue, this.gid, this.cid);
            }
        }
    }
}
