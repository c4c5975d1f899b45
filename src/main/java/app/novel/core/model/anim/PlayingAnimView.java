/*
 * Start and stop are separate calls, and each is told the mode in use.
 */
package app.novel.core.model.anim;

/** A view with an animation of something playing: mode 1 the night one, else the day one. */
public interface PlayingAnimView {
    void startPlayingAnim(int mode);

    void stopPlayingAnim(int mode);
}
