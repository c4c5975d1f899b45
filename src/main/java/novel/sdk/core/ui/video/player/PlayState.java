/*
 * Three states, and STOP is the starting value of PlayerController's playState.
 */
package novel.sdk.core.ui.video.player;

/** Where the SDK's player stands: stopped, playing, or paused in the middle of a play. */
public enum PlayState {
    STOP, PLAYING, PAUSE_PLAYING
}
