/*
 * Dispatches string-typed reader messages to the voice-reading components. handleMessage switches
 * on the type, forwards the content payload to the matching manager, state holder or menu, and
 * returns a boolean saying whether the message counted as handled. The targets are reached through
 * their own shared instances, so this class keeps no state besides its lazily created singleton.
 * The chapter-sync branch reads the chapter map that ChapterLoadCallback fills and answers through
 * NovelMessageSender, so a chapter must be loaded before that sync message can find it.
 */
package app.tts.message;

import android.text.TextUtils;

import java.util.Map;

import app.novel.reader.core.BookInfo;

import app.reader.tts.voice.core.ReaderBookManager;
import app.reader.tts.voice.core.ReaderStateHolder;
import app.reader.tts.voice.core.SyncStateHolder;
import app.reader.tts.voice.core.controller.PositionSaver;
import app.reader.tts.voice.core.controller.menu.SpeedMenuDialog;
import app.reader.tts.voice.core.controller.menu.ToneMenuHandler;
import app.reader.tts.voice.core.controller.menu.ToneMenuManager;
import app.reader.tts.voice.core.model.ChapterData;
import engine.novel.novel.engine.util.BookManager;

public class ReaderMessageHandler {
    public static ReaderMessageHandler instance;

    /**
     * Same lazy creation under the class lock as NovelMessageSender.
     */
    public static ReaderMessageHandler getInstance() {
        if (instance == null) {
            synchronized (ReaderMessageHandler.class) {
                if (instance == null) {
                    instance = new ReaderMessageHandler();
                }
            }
        }
        return instance;
    }

    // Only start, navigation, release and sync messages report themselves as handled
    public boolean handleMessage(String type, String content) {
        boolean handled = true;
        switch (type) {
            case "READER_MSG_TYPE_RELEASE_ALL":
                ReaderBookManager.getInstance().releaseAll();
                break;
            case "READER_MSG_PLAY_PREVIOUS":
                ReaderBookManager.getInstance().playPrevious();
                break;
            case "READER_MSG_PLAY_NEXT":
                ReaderBookManager.getInstance().playNext();
                break;
            case "READER_MSG_SYNC_WORD_INDEX":
                SyncStateHolder.getInstance().syncWordIndex(content);
                break;
            case "READER_MSG_SYNC_CHAPTER_SRCID":
                // The content is a request id: ChapterLoadCallback stores each loaded ChapterData
                // in requestChapters under the millisecond timestamp it used as requestId. A
                // missing map or key leaves currentChapter null.
                SyncStateHolder syncStateHolder = SyncStateHolder.getInstance();
                // Resetting to -1 first means the comparison below fails only when no chapter was
                // found. A found chapter with a non-negative word count therefore always announces
                // its maximum.
                syncStateHolder.maxProgress = -1;
                syncStateHolder.chapterSynced = false;
                Map<String, ChapterData> chapters = BookManager.getInstance().requestChapters;
                syncStateHolder.currentChapter = (chapters == null) ? null : chapters.get(content);
                // Maximum progress is a fifth of the word count, using integer division. For
                // example, 1234 words give 246, and the message carries "246". -1 marks an unknown
                // chapter.
                int progressInChapter = syncStateHolder.currentChapter != null ? syncStateHolder.currentChapter.wordCount / 5 : -1;
                if (progressInChapter != syncStateHolder.maxProgress) {
                    syncStateHolder.maxProgress = progressInChapter;
                    NovelMessageSender.getInstance().sendMaxProgressChanged(String.valueOf(progressInChapter));
                }
                break;
            case "READER_MSG_SYNC_SPEECH_PROGRESS":
                SyncStateHolder.getInstance().syncSpeechProgress(content);
                break;
            case "READER_MSG_RESET_AND_REPAINT":
                BookManager.getInstance().resetAndRepaint();
                return false;
            case "READER_MSG_STORE_POSITION":
                // Saves the current chapter index together with the range from getCurrentRange.
                // With no positionSaver set, nothing is stored.
                ReaderStateHolder readerStateHolder = ReaderStateHolder.getInstance();
                int currentChapter = readerStateHolder.currentChapterIndex;
                String currentRange = readerStateHolder.getCurrentRange();
                PositionSaver positionSaver = readerStateHolder.positionSaver;
                if (positionSaver != null) {
                    positionSaver.savePosition(currentChapter, currentRange);
                }
                return false;
            case "READER_MSG_GOTO_POSITION":
                ReaderBookManager.getInstance().gotoPosition();
                return false;
            case "READER_MEG_CHECK_CURRENT_CHAPTER_FIRST_LAST":
                ReaderStateHolder stateHolderCheckFirstLast = ReaderStateHolder.getInstance();
                stateHolderCheckFirstLast.checkChapterFirstLast(stateHolderCheckFirstLast.currentChapterIndex);
                return false;
            case "READER_MSG_TYPE_START_VOICE":
                // Null or empty content, or content that BookInfo.parse turns into null, starts
                // nothing, yet the message still returns true.
                if (!TextUtils.isEmpty(content)) {
                    BookInfo bookInfo = BookInfo.parse(content);
                    if (bookInfo != null) {
                        ReaderBookManager.getInstance().startVoice(bookInfo);
                    }
                }
                break;
            case "READER_MSG_START_CHAPTER_INDEX":
                // Non-numeric or null content makes parseInt throw. The error is swallowed and -1
                // remains, so, like any negative index, nothing starts. The content "12" starts
                // chapter 12.
                int tmpChapterIndex = -1;
                try {
                    tmpChapterIndex = Integer.parseInt(content);
                } catch (Exception ignore) {
                }
                if (tmpChapterIndex >= 0) {
                    ReaderBookManager.getInstance().startFromChapter(tmpChapterIndex);
                }
                return false;
            case "READER_MSG_START_OLD_VOICE":
                ReaderBookManager.getInstance().startOldVoice();
                return false;
            case "READER_MEG_PLAY_STATUS_CHANGED":
                ReaderBookManager.getInstance().onPlayStatusChanged(content);
                return false;
            case "READER_MSG_SHOW_TONE_MENU":
                // Only a case-insensitive "true" gives true. Null, empty or any other text passes
                // false.
                boolean isMultiRolesChapter = Boolean.parseBoolean(content);
                ToneMenuManager.getInstance().showToneMenu(isMultiRolesChapter);
                return false;
            case "READER_MSG_CHANGE_SYNTHESIZER_DATA":
                ToneMenuManager.getInstance().changeSynthesizerData(content);
                return false;
            case "READER_MSG_SHOW_TTS_SPEED_MENU":
                SpeedMenuDialog speedMenu = new SpeedMenuDialog();
                speedMenu.show();
                return false;
            case "READER_MSG_RELOAD_BOOK":
                ReaderStateHolder.getInstance().reloadBook();
                return false;
            case "READER_MEG_CLOSE_READER":
                BookManager.getInstance().closeReader();
                return false;
            case "READER_MEG_MULTI_ROLES_TTS_DIALOG_CLOSE":
                ToneMenuManager toneMenuManager = ToneMenuManager.getInstance();
                // The handler is created on first use with this manager and a null second
                // argument, then kept on the manager for later close messages.
                if (toneMenuManager.menuHandler == null) {
                    toneMenuManager.menuHandler = new ToneMenuHandler(toneMenuManager, null);
                }
                toneMenuManager.menuHandler.handle(3, 0);
                return false;
            case "READER_MSG_PLAY_MESSAGE":
                ReaderStateHolder.getInstance().playMessage(content);
                return false;
            case "READER_MEG_DISABLE_TURN_PAGE":
                SyncStateHolder turnPageState = SyncStateHolder.getInstance();
                // Besides turning page turning off, records in epoch milliseconds when it was
                // disabled.
                turnPageState.turnPageEnabled = false;
                turnPageState.turnPageDisabledTime = System.currentTimeMillis();
                return false;
            case "READER_MSG_HIDE_MAIN_MENU_VIEW":
                ReaderBookManager.getInstance().hideMainMenuView();
                return false;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Clears only the shared reference, so the next getInstance builds a new handler.
     */
    public void release() {
        instance = null;
    }
}
