package app.page.index;

/**
 * Maps a page model's chapter index to the index the bridge and the ad rules use; a chapter not
 * yet known (below 0) counts as the first.
 */
public class PageIndexUtil {
    public static int lookup(int chapterIndex) {
        return Math.max(chapterIndex, 0);
    }
}
