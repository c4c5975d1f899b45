/*
 * Callback for a speech chapter's load progress and its success.
 */
package app.reader.tts.voice.core.listener;

/** Hears the load of a chapter to read aloud. */
public interface ChapterLoadListener {
    void onProgress(int progress);

    void onSuccess();
}
