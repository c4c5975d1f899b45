package app.reader.page.model.layout;

import app.common.util.ReaderUtility;
import app.reader.page.model.ItemData;

/**
 * Heights (px) that a chapter-tail ad needs below the text of a chapter's last page.
 */
public class AdThresholds {
    /** The least ad height, and the room needed before a tail ad is loaded at all. */
    public static int base = 300;
    public static int minTailSpace = 300;
    /** Room beyond base for the ad view, and below which only the reward text is shown. */
    public static int showExtra = 100;
    public static int jiliExtra = 200;
    public static volatile boolean tailAdDisabled;

    public static boolean isTailAdDisabled() {
        return tailAdDisabled;
    }

    public static ItemData currentItem() {
        return ReaderUtility.getCurrentChapter();
    }

    /** Room left below the chapter's text on its last page. */
    public static int getTailOffset(ItemData chapter) {
        return chapter.contentHeight - chapter.tailOffset;
    }
}
