/*
 * Static pixel heights fixed once, when the class loads, from the system display density, with
 * helpers that read the current item and the room left below a page's text.
 */
package app.reader.page.model.layout;

import app.common.util.ReaderUtility;
import app.reader.page.model.ItemData;

/**
 * Heights (px) that a chapter-tail ad needs below the text of a chapter's last page: 300, 100 and
 * 200 px on a screen of density 3, scaled to the device's density.
 */
public class AdThresholds {
    /** The least ad height, and the room needed before a tail ad is loaded at all. */
    public static int base = dp(100);
    public static int minTailSpace = dp(100);
    /** Room beyond base for the ad view, and below which only the reward text is shown. */
    public static int showExtra = dp(33);
    public static int jiliExtra = dp(67);
    public static volatile boolean tailAdDisabled;

    static int dp(int value) {
        // Rounds dp × density: at density 3, 100 gives 300, 33 gives 99 and 67 gives 201.
        return Math.round(value * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isTailAdDisabled() {
        return tailAdDisabled;
    }

    public static ItemData currentItem() {
        return ReaderUtility.getCurrentChapter();
    }

    /** Room left below the chapter's text on its last page. */
    public static int getTailOffset(ItemData chapter) {
        // For pages laid out by BookPages, contentHeight is the page height and tailOffset is the
        // text's measured end capped at it, so an 1800 px page whose text ends at 1250 leaves 550.
        return chapter.contentHeight - chapter.tailOffset;
    }
}
