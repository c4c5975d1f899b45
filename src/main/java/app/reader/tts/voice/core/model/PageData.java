/*
 * An immutable pair of text and role; the role constants are what the TTS strategies tag texts
 * with.
 */
package app.reader.tts.voice.core.model;

/** One text of a chapter read aloud, and the role whose voice reads it. */
public class PageData {
    public static final String NARRATOR = "narrator";
    public static final String DIALOGUE = "dialogue";
    public final String text;
    public final String role;

    public PageData(String text, String role) {
        this.text = text;
        this.role = role;
    }
}
