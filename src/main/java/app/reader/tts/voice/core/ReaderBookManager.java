/*
 * A lazily created singleton that drives reading aloud for the session in AdSession. startVoice
 * builds a controller tied to that session, registers it as the voice task and position saver,
 * then starts at the current chapter. Each chapter start stops the engine, records the index and
 * asks the controller to load it, with this object as the callback. onChapterLoaded then plays the
 * chapter, and onChapterEnd moves on while the player still reports playing.
 */
package app.reader.tts.voice.core;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import org.geometerplus.fbreader.fbreader.tts.controller.impl.VoiceBookControllerImpl;

import app.common.util.ReaderUtility;
import app.novel.reader.core.BookInfo;
import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import app.reader.tts.voice.core.controller.ChapterCallback;
import app.tts.message.NovelMessageSender;
import engine.novel.novel.engine.util.BookManager;

/**
 * The reading aloud of the book open in the reader: the chapter read, and the player's commands
 * (start, a chapter, next and previous, pause and resume, release). The reader's controller loads
 * each chapter; at a chapter's end the player tells whether to read on.
 */
public class ReaderBookManager implements ChapterCallback {
    static ReaderBookManager instance;
    public VoiceBookControllerImpl controller;
    /** Where to go on in the chapter once it is read again (new voice settings). */
    public int resumeAt;

    public static synchronized ReaderBookManager getInstance() {
        if (instance == null) {
            instance = new ReaderBookManager();
        }
        return instance;
    }

    /** Starts reading the book open in the reader aloud, at its current chapter, and opens the player. */
    public void startVoice(BookInfo bookInfo) {
        ReaderSession session = AdSession.session;
        // Returns without doing anything unless a session with pages exists and its novel id
        // matches the requested book.
        if (session == null || session.pages == null || !session.book.getNovelId().equals(bookInfo.bookId)) {
            return;
        }
        // A new controller is made only when none exists or it belongs to an older session; the
        // old one is released first.
        if (controller == null || controller.session != session) {
            releaseAll();
            controller = new VoiceBookControllerImpl(session);
            session.voiceTask = controller;
            ReaderStateHolder.getInstance().positionSaver = controller;
        }
        ReaderUtility.voicePlaying = true;
        NovelMessageSender.getInstance().sendOpenPlayer();
        startFromChapter(session.getCurrentIndex());
    }

    public void startFromChapter(int index) {
        if (controller == null) {
            return;
        }
        // The engine is stopped before the load, so the old chapter does not keep playing over the
        // new one.
        VoicePlayManager.getInstance().stop();
        ReaderStateHolder holder = ReaderStateHolder.getInstance();
        // The index is stored before load because onChapterLoaded plays only when its chapter
        // still matches it, so a later start turns an earlier load's callback into a no-op.
        holder.currentChapterIndex = index;
        holder.checkChapterFirstLast(index);
        controller.load(index, this);
    }

    public void playNext() {
        int next = ReaderStateHolder.getInstance().currentChapterIndex + 1;
        // Bounded by the chapter count: at chapter 9 of 10, next is 10 and nothing happens.
        if (next < ReaderStateHolder.getInstance().chapterCount()) {
            startFromChapter(next);
        }
    }

    public void playPrevious() {
        int previous = ReaderStateHolder.getInstance().currentChapterIndex - 1;
        // Stops at the first chapter; at index 0, previous is -1 and nothing happens.
        if (previous >= 0) {
            startFromChapter(previous);
        }
    }

    /** The reader goes to the position read aloud and shows it. */
    public void gotoPosition() {
        ReaderStateHolder holder = ReaderStateHolder.getInstance();
        if (holder.positionSaver != null) {
            holder.positionSaver.savePosition(holder.currentChapterIndex, holder.getCurrentRange());
            BookManager.getInstance().resetAndRepaint();
        }
    }

    /** Reads the chapter last read again (it was bought, or its voice changed), from where it was. */
    public void startOldVoice() {
        // The word index is taken before the restart, and onChapterLoaded seeks to it once the
        // chapter is loaded and playing.
        resumeAt = SyncStateHolder.getInstance().wordIndex;
        startFromChapter(ReaderStateHolder.getInstance().currentChapterIndex);
    }

    /** The player paused ("pause"), resumed ("resume") or stopped ("stop") the voice. */
    public void onPlayStatusChanged(String status) {
        VoicePlayManager engine = VoicePlayManager.getInstance();
        if ("pause".equals(status)) {
            engine.pause();
        } else if ("resume".equals(status)) {
            engine.resume();
        } else if ("stop".equals(status)) {
            engine.stop();
        }
    }

    public void hideMainMenuView() {
        FBReader reader = ReaderUtility.getFBReader();
        if (reader != null) {
            reader.hideMenus();
        }
    }

    /** Ends the reading aloud: the engine stops and the reader has no voice task. */
    public void releaseAll() {
        VoicePlayManager.getInstance().stop();
        // The session's voice task is cleared only if it is still this controller, so a newer task
        // is left alone.
        if (controller != null && controller.session.voiceTask == controller) {
            controller.session.voiceTask = null;
        }
        controller = null;
        ReaderUtility.voicePlaying = false;
        BookManager.getInstance().requestChapters.clear();
    }

    @Override
    public void onProgress(int progress, int chapterIndex) {
    }

    @Override
    public void onChapterLoaded(int chapterIndex) {
        if (controller != null && chapterIndex == ReaderStateHolder.getInstance().currentChapterIndex) {
            controller.play(chapterIndex);
            if (resumeAt > 0) {
                VoicePlayManager.getInstance().seek(resumeAt);
            }
        }
        // resumeAt is cleared on every load callback, matched or not, so a seek point is used at
        // most once.
        resumeAt = 0;
    }

    /** The chapter is read: the player tells whether to read on; the book's end ends the voice. */
    public void onChapterEnd(int chapterIndex) {
        // The log shows a one-based number: index 0 prints chapter 1.
        System.out.println("[voice] end of chapter " + (chapterIndex + 1));
        // Reading on happens only when the player answers with the exact string "true"; any other
        // answer stops the chain here.
        if (!"true".equals(NovelMessageSender.getInstance().sendIsPlaying())) {
            return;
        }
        if (chapterIndex + 1 < ReaderStateHolder.getInstance().chapterCount()) {
            startFromChapter(chapterIndex + 1);
        } else {
            // Past the last chapter, a toast text is sent and the voice exits.
            NovelMessageSender.getInstance().sendStartVoiceToast("全书已读完");
            NovelMessageSender.getInstance().sendExitVoice();
        }
    }
}
