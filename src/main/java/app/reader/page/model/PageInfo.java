package app.reader.page.model;

/**
 * Layout of one page: its number in the chapter, whether it is laid out, and whether it is the
 * book's cover.
 */
public class PageInfo {
    public int pageNumber;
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
