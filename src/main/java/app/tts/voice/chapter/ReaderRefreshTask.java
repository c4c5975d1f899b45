/*
 * Wraps an FBReader in a Runnable whose run() calls the reader's Ra method on whatever thread
 * executes the task.
 */
package app.tts.voice.chapter;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.tts.controller.impl.VoiceBookControllerImpl;

public class ReaderRefreshTask implements Runnable {
    public final FBReader reader;

    public ReaderRefreshTask(VoiceBookControllerImpl controller,
                             final FBReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        this.reader.Ra();
    }
}
