/*
 * The display calls a player screen implements. PlayerPresenter.start fills in the book, times,
 * seek range and buttons through it, and the seek listener calls showSeekTip while the user drags.
 * close, getActivity and setPresenter tie the screen to its activity and presenter.
 */
package novelsdk.core.lib.reader.tts.player.view;

import android.app.Activity;

import app.novel.sdk.reader.tts.player.PlayState;
import novelsdk.core.lib.reader.tts.player.presenter.PlayerPresenterContract;

/** The listening player's screen, as its presenter and the player's state drive it. */
public interface PlayerView {
    Activity getActivity();

    void setPresenter(PlayerPresenterContract presenter);

    void setBlurBackground(String url);

    void setBookCover(String url);

    void setBookName(String name);

    void setChapterName(String name);

    void setTotalTime(String time);

    void setCurrentTime(String time);

    void setSeekMax(int max);

    void setSeekProgress(int progress);

    /**
     * Receives the seek bar's max and the drag position already formatted as a time.
     */
    void showSeekTip(int progress, int max, String tip);

    void setBookshelfState(boolean isOn);

    void setPreviousEnabled(boolean enabled);

    void setNextEnabled(boolean enabled);

    void setTimerText(String text);

    void setTimbreText(String text);

    void setPositionSubText(String text);

    void updatePlayState(PlayState playState);

    void updatePlayAnimation(PlayState playState);

    /**
     * PlayerPresenter.start always passes 0 as hint.
     */
    void updateVipHint(int hint, boolean isVip);

    void close();
}
