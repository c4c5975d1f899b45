/*
 * The two lifecycle calls a player screen makes on its presenter.
 */
package novelsdk.core.lib.reader.tts.player.presenter;

/** The listening player's presenter, as its screen knows it. */
public interface PlayerPresenterContract {
    void start();

    void pause();
}
