package app.novel.sdk.reader.tts.player;

/**
 * State of the listening (TTS) player.
 */
public class PlayerManager {
    public static PlayerManager instance;

    public boolean playing;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void pause() {
        playing = false;
    }
}
