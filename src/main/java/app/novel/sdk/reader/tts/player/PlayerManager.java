/*
 * Turns the player screen's commands into messages on ReaderEventBus for the reader, and updates
 * PlayerController's state to match. As a result, the screen and the reader's messages share one
 * state. The single instance also holds pageHidden, which PlayerController reports for
 * NOVEL_MSG_IS_IN_BACK.
 */
package app.novel.sdk.reader.tts.player;

import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;

import app.novel.sdk.bridge.PayData;
import app.reader.session.ReaderSession;

/**
 * The listening player's commands to the reader, which reads aloud: pause, resume, play the
 * chapter again, or go on after a stop at a chapter's end.
 */
public class PlayerManager {
    public static PlayerManager instance;

    /** True while the player's screen is not in front. */
    public boolean pageHidden;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public static PlayerManager getPlayer() {
        return getInstance();
    }

    /**
     * Delegates to PlayerController, so both classes always agree on what playing means.
     */
    public boolean isPlaying() {
        return PlayerController.getInstance().isPlaying();
    }

    public void pause() {
        // The event is posted before the state changes, so the view shows PAUSE only after the
        // reader has been told.
        ReaderEventBus.getInstance().post("READER_MEG_PLAY_STATUS_CHANGED", "pause");
        PlayerController.getInstance().setState(PlayState.PAUSE);
    }

    public void resume() {
        ReaderEventBus.getInstance().post("READER_MEG_PLAY_STATUS_CHANGED", "resume");
        PlayerController.getInstance().setState(PlayState.PLAYING);
    }

    /** Reads the current chapter again from its start (after a stop). */
    public void play() {
        // REFRESHING stays until a later message, such as NOVEL_MSG_TYPE_START_VOICE_TO_TTS, sets
        // PLAYING.
        PlayerController.getInstance().setState(PlayState.REFRESHING);
        // The index is sent as text, for example "12" when chapterIndex is 12.
        ReaderEventBus.getInstance().post("READER_MSG_START_CHAPTER_INDEX", String.valueOf(PlayerController.getInstance().chapterIndex));
    }

    /** Reads on with the next chapter (after a stop at a chapter's end). */
    public void playToChapterEnd() {
        PlayerController.getInstance().setState(PlayState.REFRESHING);
        ReaderEventBus.getInstance().post("READER_MSG_PLAY_NEXT", null);
    }

    public void setPageHidden(boolean hidden) {
        pageHidden = hidden;
    }

    /** The chapter the reader could not read aloud, as the pay view takes it. */
    public PayData getCurrentPayData() {
        // Passed straight from the reader session, with no check or copy here.
        return ReaderSession.getInstance().getCurrentChapter();
    }
}
