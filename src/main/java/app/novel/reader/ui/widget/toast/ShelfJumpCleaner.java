/*
 * Cancels whichever toast NovelToast tracks as shown; it holds no state of its own.
 */
package app.novel.reader.ui.widget.toast;

/** After its button was tapped, the toast that offered the jump goes. */
public class ShelfJumpCleaner {
    public static void cleanUp() {
        NovelToast.cancelShown();
    }
}
