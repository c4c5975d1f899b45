/*
 * Holds the speech's live position in one lazily created instance. Player seeks and speech
 * progress both arrive as numeric strings and overwrite wordIndex. Progress is echoed to the
 * player in steps of five, and the first progress for a known chapter hands the position to
 * ReaderStateHolder's PositionSaver.
 */
package app.reader.tts.voice.core;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

import app.reader.tts.voice.core.model.ChapterData;
import app.tts.message.NovelMessageSender;

/**
 * The speech as the reader follows it: the chapter spoken, the character reached (the word
 * index), the player's progress (a step every five characters) and whether the reader's pages
 * follow the speech.
 */
public class SyncStateHolder {
    static SyncStateHolder instance;
    public int maxProgress = -1;
    public boolean chapterSynced;
    public ChapterData currentChapter;
    public boolean turnPageEnabled = true;
    public long turnPageDisabledTime;
    public int wordIndex;

    public static synchronized SyncStateHolder getInstance() {
        if (instance == null) {
            instance = new SyncStateHolder();
        }
        return instance;
    }

    /** The speech goes on from that character (the player's seek bar moved). */
    public void syncWordIndex(String content) {
        // A non-numeric string throws NumberFormatException before anything changes. The index is
        // stored before the seek, so getCurrentRange already reports the new spot.
        wordIndex = Integer.parseInt(content);
        VoicePlayManager.getInstance().seek(wordIndex);
    }

    /** The speech has come to that character: the player's progress follows, and the reader opens the chapter spoken. */
    public void syncSpeechProgress(String content) {
        wordIndex = Integer.parseInt(content);
        // Integer division: index 123 sends "24", and index 4 sends "0".
        NovelMessageSender.getInstance().sendProgressChanged(String.valueOf(wordIndex / 5));
        if (!chapterSynced && currentChapter != null) {
            // Set before the save and even when the save is skipped, so only the first progress
            // after chapterSynced is cleared can save a position.
            chapterSynced = true;
            ReaderStateHolder holder = ReaderStateHolder.getInstance();
            if (turnPageEnabled && holder.positionSaver != null) {
                holder.positionSaver.savePosition(currentChapter.chapterIndex, holder.getCurrentRange());
            }
        }
    }
}
