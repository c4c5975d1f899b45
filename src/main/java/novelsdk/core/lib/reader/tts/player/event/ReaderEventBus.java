/*
 * A singleton that passes each posted type and content straight to ReaderMessageHandler in the
 * same call and returns its handled flag.
 */
package novelsdk.core.lib.reader.tts.player.event;

import app.tts.message.ReaderMessageHandler;

/** The way of the player (and the speech) to the reader: a READER_MSG_* message posted goes to the reader's message handler. */
public class ReaderEventBus {
    /**
     * Created at class load, so every poster shares this one bus.
     */
    static final ReaderEventBus instance = new ReaderEventBus();

    public static ReaderEventBus getInstance() {
        return instance;
    }

    /** Whether the reader took the message as handled. */
    public boolean post(String type, String content) {
        return ReaderMessageHandler.getInstance().handleMessage(type, content);
    }
}
