/*
 * Lets callers open, close and query a player menu without knowing its kind.
 */
package novel.sdk.core.reader.tts.player.menu;

/** A menu of the listening player. */
public interface MenuView {
    void show();

    void dismiss();

    boolean isShowing();
}
