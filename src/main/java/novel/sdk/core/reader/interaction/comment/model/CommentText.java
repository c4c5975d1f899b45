/*
 * Holds one comment's text, fixed at construction and never changed.
 */
package novel.sdk.core.reader.interaction.comment.model;

/** A comment's text. */
public class CommentText {
    public final String text;

    public CommentText(String text) {
        this.text = text;
    }
}
