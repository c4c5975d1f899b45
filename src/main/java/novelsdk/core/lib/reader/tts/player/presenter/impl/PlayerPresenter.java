/*
 * Sits between a PlayerView and the shared PlayerController and PlayerManager singletons.
 * handleIntent stores the book on the controller. start copies the controller's book, chapter,
 * progress, timer and play state into the view. The click handlers either drive PlayerManager or
 * post READER_MSG_* messages on ReaderEventBus. The view must be attached before start and the
 * click handlers run, and detachView clears it together with the controller's reference.
 */
package novelsdk.core.lib.reader.tts.player.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.searchbox.novel.common.ui.bdview.novelmenu.BaseMenuView;
import com.baidu.searchbox.novel.reader.tts.widget.catalog.CatalogMenuView;
import com.baidu.searchbox.novel.reader.tts.widget.countdown.CountdownView;

import org.json.JSONObject;

import java.util.List;

import app.download.db.BookInfoManager;
import app.novel.reader.core.BookInfo;
import app.novel.reader.module.tts.player.widget.countdown.CountdownState;
import app.novel.sdk.reader.tts.player.PlayState;
import app.novel.sdk.reader.tts.player.PlayerController;
import app.novel.sdk.reader.tts.player.PlayerManager;
import lib.common.novel.reader.speech.SpeechSettings;
import novel.sdk.core.plugin.PluginRegistry2;
import novel.sdk.core.reader.feature.listener.ShelfViewListener;
import novel.sdk.core.reader.ui.menu.popup.base.MenuPopupWindow;
import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;
import novelsdk.core.lib.reader.tts.player.presenter.PlayerPresenterContract;
import novelsdk.core.lib.reader.tts.player.view.PlayerView;
import router.activity.core.launch.ActivityRouter;

/**
 * The listening player's presenter: shows the book and the player's state on the screen, and turns
 * the screen's taps into the player's commands, the reader's messages and the player's menus.
 */
public class PlayerPresenter implements PlayerPresenterContract {
    /**
     * The attached screen: null before attaching and after detachView. The click handlers use it
     * without a null check, so they must only run while a view is attached.
     */
    public PlayerView view;
    public List<Integer> eventIds;
    /** The timer menu, once shown. */
    public MenuPopupWindow timerMenu;

    /** Takes the book of the intent ("book_info") as the book read. */
    public void handleIntent(Intent intent) {
        // The cast expects a Serializable BookInfo under "book_info"; a missing extra leaves the
        // controller's current book in place.
        BookInfo book = (BookInfo) intent.getSerializableExtra("book_info");
        if (book != null) {
            // Kept on the controller singleton, so the book outlives this presenter and is read
            // back in start.
            PlayerController.getInstance().bookInfo = book;
        }
    }

    /** The screen shows the book and the player's state. */
    @Override
    public void start() {
        PlayerController controller = PlayerController.getInstance();
        BookInfo book = controller.bookInfo;
        // Without a view or a book there is nothing to show, so the whole refresh is skipped.
        if (view == null || book == null) {
            return;
        }
        String cover = null;
        // A null or malformed extraInfo, or a missing key, all leave cover null; the view then
        // gets null for both the cover and the background.
        try {
            cover = new JSONObject(book.extraInfo).optString("cover_image_url", null);
        } catch (Exception e) {
            // No cover.
        }
        view.setBookName(book.title);
        view.setBookCover(cover);
        view.setBlurBackground(cover);
        view.setChapterName(controller.chapterTitle);
        view.setSeekMax(controller.maxProgress);
        view.setSeekProgress(controller.progress);
        // Both time labels come from the same progress units as the seek bar, formatted by
        // PlayerController.formatTime.
        view.setTotalTime(PlayerController.formatTime(controller.maxProgress));
        view.setCurrentTime(PlayerController.formatTime(controller.progress));
        view.setPreviousEnabled(controller.previousEnabled);
        view.setNextEnabled(controller.nextEnabled);
        view.setTimbreText(SpeechSettings.getSpeakerName());
        // A null or empty countdown text falls back to the fixed label.
        view.setTimerText(TextUtils.isEmpty(CountdownState.displayText) ? "定时" : CountdownState.displayText);
        // The hint argument is always 0 here; only the VIP flag varies.
        view.updateVipHint(0, controller.isVip());
        view.updatePlayState(controller.state);
    }

    /** The screen went to the back. */
    @Override
    public void pause() {
        // Only PlayerManager's hidden flag is set here; neither the view nor the controller is
        // touched.
        PlayerManager.getInstance().setPageHidden(true);
    }

    /** The screen closes: the reader takes the position read as its own. */
    public void detachView(PlayerView playerView) {
        // A view other than the current one is ignored, so an earlier screen cannot clear the
        // presenter's current view.
        if (view != playerView) {
            return;
        }
        // The reader is asked to store its position before the references are dropped; the message
        // has no content.
        ReaderEventBus.getInstance().post("READER_MSG_STORE_POSITION", null);
        // The controller's reference is cleared only if it still points at this screen, which
        // leaves a newer screen's view in place.
        if (PlayerController.getInstance().playerView == playerView) {
            PlayerController.getInstance().playerView = null;
        }
        view = null;
    }

    public void onPlayClick() {
        PlayerManager player = PlayerManager.getInstance();
        // PLAYING pauses, PAUSE or PAUSE_PLAYING resumes, STOP plays, and STOP_WITH_CHAPTER_END
        // plays to the chapter end; any other state, such as REFRESHING, does nothing.
        PlayState state = PlayerController.getInstance().state;
        if (state == PlayState.PLAYING) {
            player.pause();
        } else if (state == PlayState.PAUSE || state == PlayState.PAUSE_PLAYING) {
            player.resume();
        } else if (state == PlayState.STOP) {
            player.play();
        } else if (state == PlayState.STOP_WITH_CHAPTER_END) {
            player.playToChapterEnd();
        }
        // The state is read again after the command, so the animation follows the state as it
        // stands after the call.
        view.updatePlayAnimation(PlayerController.getInstance().state);
    }

    public void onPreviousClick() {
        // Setting REFRESHING before the post means a play tap during the chapter change falls
        // through every branch of onPlayClick until the state changes again.
        PlayerController.getInstance().setState(PlayState.REFRESHING);
        ReaderEventBus.getInstance().post("READER_MSG_PLAY_PREVIOUS", null);
    }

    public void onNextClick() {
        PlayerController.getInstance().setState(PlayState.REFRESHING);
        ReaderEventBus.getInstance().post("READER_MSG_PLAY_NEXT", null);
    }

    public void onCatalogClick() {
        // A new catalog menu is built on each tap, unlike the timer menu, which is cached.
        new CatalogMenuView(view.getActivity()).show();
    }

    public void onChapterNameClick() {
        onCatalogClick();
    }

    public void onTimbreClick() {
        // The content is "true" when the synthesizer type is 2 and "false" otherwise.
        ReaderEventBus.getInstance().post("READER_MSG_SHOW_TONE_MENU", String.valueOf(SpeechSettings.getSynthesizerType() == 2));
    }

    public void onSpeedClick() {
        ReaderEventBus.getInstance().post("READER_MSG_SHOW_TTS_SPEED_MENU", null);
    }

    /** The timer menu: the times after which the playing stops. */
    public void onTimerClick() {
        final Activity activity = view.getActivity();
        // The timer menu is built once and reused, so it stays tied to the activity of the view
        // that first opened it.
        if (timerMenu == null) {
            // The menu is anchored to the activity's content root.
            timerMenu = new MenuPopupWindow(activity, activity.findViewById(android.R.id.content)) {
                @Override
                public BaseMenuView createMenuView() {
                    BaseMenuView menu = new BaseMenuView(context, null, 0);
                    // The countdown view fills the menu's width and takes its own height.
                    menu.contentInflated(new CountdownView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return menu;
                }
            };
        }
        timerMenu.show();
    }

    /** A book not on the shelf goes on it; one on it opens the shelf. */
    public void onBookshelfClick() {
        BookInfo book = PlayerController.getInstance().bookInfo;
        // The book counts as on the shelf when the local table has a row for its id.
        boolean onShelf = book != null && BookInfoManager.getInstance().findByGid(book.bookId) != null;
        // Nothing happens unless the ad loader plugin also implements ShelfViewListener; that
        // listener receives the current shelf state and the book.
        if (book != null && PluginRegistry2.adLoader instanceof ShelfViewListener) {
            ((ShelfViewListener) PluginRegistry2.adLoader).onShelfClick(onShelf, book);
            // The button shows on-shelf at once, whatever the listener does next.
            view.setBookshelfState(true);
        }
    }

    public void onBookCityClick() {
        ActivityRouter.open(view.getActivity(), "baiduboxapp://novel/home");
    }

    public void onOpenVipClick() {
        ActivityRouter.open(view.getActivity(), PlayerController.vipLink());
    }

    /** Back to the reader, at the position read. */
    public void onReadPositionClick() {
        // The reader is told to jump to the position first, then the screen closes.
        ReaderEventBus.getInstance().post("READER_MSG_GOTO_POSITION", null);
        view.close();
    }

    public void onTextContentClick() {
        // Tapping the text does the same as the read position button.
        onReadPositionClick();
    }

    public void onBookNameClick() {
        // With no book id no page opens. The id goes in as the gid query parameter, which
        // ActivityRouter.open passes on as a string extra.
        String bookId = PlayerController.getInstance().getBookId();
        if (bookId != null) {
            ActivityRouter.open(view.getActivity(), "baiduboxapp://novel/detail?gid=" + bookId);
        }
    }

    public void onBookCoverClick() {
        // Tapping the cover does the same as tapping the book name.
        onBookNameClick();
    }
}
