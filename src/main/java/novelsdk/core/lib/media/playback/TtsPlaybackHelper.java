/*
 * A singleton whose pause handler posts a "pause" status change on ReaderEventBus for the reader
 * to act on.
 */
package novelsdk.core.lib.media.playback;

import novelsdk.core.lib.reader.tts.player.event.ReaderEventBus;

/** The reading aloud as a sound of the app: another sound (a video) pauses it. */
public class TtsPlaybackHelper {
    /**
     * Created at class load, so getInstance never returns null.
     */
    static final TtsPlaybackHelper instance = new TtsPlaybackHelper();

    public static TtsPlaybackHelper getInstance() {
        return instance;
    }

    public void onPausePlaying() {
        ReaderEventBus.getInstance().post("READER_MEG_PLAY_STATUS_CHANGED", "pause");
    }
}
