/*
 * Shared reader-side state for the speech feature, kept in one lazily created instance. It turns
 * the speech's word index, held by SyncStateHolder, into a reader position. It counts the chapters
 * of the active ReaderSession to tell the player through NovelMessageSender whether previous and
 * next chapters exist. It also forwards reloads and spoken messages to the book manager and to the
 * session's voice task.
 */
package app.reader.tts.voice.core;

import app.reader.chapter.ChapterData;
import app.reader.control.VoiceReader;
import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import app.reader.tts.voice.core.controller.PositionSaver;
import app.tts.message.NovelMessageSender;
import engine.core.book.model.chapter.ChapterCollection;
import engine.novel.novel.engine.util.BookManager;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

/** The reader's side of the reading aloud: the chapter read, and where the position read goes. */
public class ReaderStateHolder {
    static ReaderStateHolder instance;
    public int currentChapterIndex;
    public PositionSaver positionSaver;

    /**
     * Synchronized so two threads asking at once get the same instance; the first call creates it.
     */
    public static synchronized ReaderStateHolder getInstance() {
        if (instance == null) {
            instance = new ReaderStateHolder();
        }
        return instance;
    }

    /** The position read in the chapter: its character, counted from the first paragraph. */
    public String getCurrentRange() {
        // Paragraph and element are always 0, so the whole offset rests on SyncStateHolder's
        // wordIndex.
        return ChapterData.buildPosition(0, 0, SyncStateHolder.getInstance().wordIndex);
    }

    public int chapterCount() {
        ReaderSession session = AdSession.session;
        // With no session or no catalog the count is 0 rather than a failure.
        ChapterCollection catalog = session == null ? null : session.getChapterCollection();
        return catalog == null ? 0 : catalog.chapters.size();
    }

    /** Tells the player whether there is a chapter before and after this one. */
    public void checkChapterFirstLast(int index) {
        NovelMessageSender.getInstance().sendPreviousEnabled(index > 0);
        // Example with 3 chapters: index 0 sends previous false and next true (1 < 3), and index 2
        // sends next false (3 < 3 fails). With no session the count is 0, so next is always false.
        NovelMessageSender.getInstance().sendNextEnabled(index + 1 < chapterCount());
    }

    /** Loads the book again (a chapter was bought) and reads on where it was. */
    public void reloadBook() {
        // The book reloads first so that startOldVoice resumes against the fresh content.
        BookManager.getInstance().reloadBook();
        ReaderBookManager.getInstance().startOldVoice();
    }

    /** Speaks the message at once, before the rest of the chapter. */
    public void playMessage(String content) {
        ReaderSession session = AdSession.session;
        // With no session, or with a voice task of another type, the message is dropped without a
        // sound.
        if (session != null && session.voiceTask instanceof VoiceReader) {
            ((VoiceReader) session.voiceTask).speak(content, VoicePlayManager.j);
        }
    }
}
