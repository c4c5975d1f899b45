/*
 * Plain holder of one chapter's access result; a new instance counts as readable until its status
 * is changed.
 */
package app.common;

/** A chapter's access: its id, price and whether the user may read it. */
public class ChapterAuthInfo {
    public String chapterId;
    public int price;
    public AuthStatus status = AuthStatus.STATUS_OK;
    /** The server's pay info of a paid chapter (JSON with its buy_info). */
    public String payInfo;
}
