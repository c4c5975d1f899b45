/*
 * Two public fields, left at 0 and null until something fills them.
 */
package novel.sdk.core.reader.data.book.comment.config;

/** How a comment shows after the pay preview: its colour and its label. */
public class CommentConfig {
    public int color;
    public String label;
}
