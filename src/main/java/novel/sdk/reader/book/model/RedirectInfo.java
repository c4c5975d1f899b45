/*
 * Holds the type, gid and url that a redirect reply gives for a book.
 */
package novel.sdk.reader.book.model;

/**
 * Where a book should lead, as the "redirect" action answers.
 */
public class RedirectInfo {
    public String type;
    public long gid;
    public String url;
}
