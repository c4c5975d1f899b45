/*
 * Receiver of the speech position; SyncStateHolder calls it when a chapter first syncs.
 */
package app.reader.tts.voice.core.controller;

/** Takes the position read aloud (a chapter and a position in it) as the reader's position. */
public interface PositionSaver {
    void savePosition(int chapterIndex, String range);
}
