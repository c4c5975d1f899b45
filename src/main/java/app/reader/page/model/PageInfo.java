/*
 * Plain per-page holder read through getters; BookPages sets pageNumber to the page's place in its
 * chapter and loaded to true, and ItemData.isChapterEnd reads pageNumber.
 */
package app.reader.page.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of one page: its number in the chapter, whether it is laid out, and whether it is the
 * book's cover; for reading aloud, the paragraphs of its text.
 */
public class PageInfo {
    public int pageNumber;
    public final List<String> paragraphs = new ArrayList<>();
    public boolean loaded;
    public boolean cover;

    public int getPageNumber() {
        return pageNumber;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isCover() {
        return cover;
    }
}
