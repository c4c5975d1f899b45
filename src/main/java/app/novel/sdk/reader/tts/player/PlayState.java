/*
 * Stored in PlayerController.state, and pushed to the player view by setState whenever it changes.
 */
package app.novel.sdk.reader.tts.player;

/** The listening player's state; PAUSE_PLAYING is a pause for another sound (a video). */
public enum PlayState {
    PLAYING, PAUSE, PAUSE_PLAYING, REFRESHING, STOP, STOP_WITH_CHAPTER_END
}
