/*
 * A plain data holder; both fields are public, mutable and unchecked.
 */
package app.novel.reader.common.model;

/**
 * Offline address of a book and when it was stored.
 */
public class OfflineUrlInfo {
    public String url;
    public long time;
}
