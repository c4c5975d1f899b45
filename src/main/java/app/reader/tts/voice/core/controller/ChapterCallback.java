/*
 * Callback for a chapter's load progress and completion, both keyed by chapter index.
 */
package app.reader.tts.voice.core.controller;

/** Hears a chapter to read aloud load, by its index. */
public interface ChapterCallback {
    void onProgress(int progress, int chapterIndex);

    void onChapterLoaded(int chapterIndex);
}
