/*
 * A single public instance holds one unsynchronized boolean, false at start, which callers set and
 * read through the two methods.
 */
package lib.lib.novel.business.shelf.group;

/**
 * Whether a float guide is on the screen, so that one guide shows at a time.
 */
public class NovelGuideHolder {
    public static final NovelGuideHolder instance = new NovelGuideHolder();
    public boolean shown;

    public void setIsShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
