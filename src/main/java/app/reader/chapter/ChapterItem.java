/*
 * A plain record for one chapter, filled by the catalogue parser or the local file reader. The
 * loaders check whether text is null to decide if the chapter still has to be fetched.
 */
package app.reader.chapter;

/**
 * One chapter of a book's catalogue: its index and id, its title, and once loaded its text. A
 * chapter of another site can have a subtitle (its link) and no text of its own.
 */
public class ChapterItem {
    /**
     * The position in the catalogue, also the key of the chapter's entry in ChapterData.authInfos.
     */
    public int index;
    public String id;
    public String title;
    public String subtitle;
    public String text;
    public String gid;
    /** 2 or 3 when taken off sale; freeFlag "1" when free to read. */
    public int status;
    public String freeFlag;

    public ChapterItem(int index, String id, String title) {
        this.index = index;
        this.id = id;
        this.title = title;
    }
}
