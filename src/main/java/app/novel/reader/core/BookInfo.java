package app.novel.reader.core;

/**
 * The open book as the reader's menus and its plugin see it: its id, title, type (4 for a local
 * txt book), the JSON of its extra facts (author, cover), and whether it is read from another site.
 */
public class BookInfo {
    public String bookId;
    public String title;
    public int type;
    public String extraInfo;
    public boolean hijack;
}
