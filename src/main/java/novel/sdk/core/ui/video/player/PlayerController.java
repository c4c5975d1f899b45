/*
 * A shared instance with a settable playState; isPlaying ignores that field and asks PlayerManager
 * each time.
 */
package novel.sdk.core.ui.video.player;

import app.novel.sdk.reader.tts.player.PlayerManager;

/** The SDK's player (the listening player, PlayerManager) as a screen with a video of its own sees it. */
public class PlayerController {
    public static final PlayerController instance = new PlayerController();
    public PlayState playState = PlayState.STOP;

    public static PlayerController getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }
}
