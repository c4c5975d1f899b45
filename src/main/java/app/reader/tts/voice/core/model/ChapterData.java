/*
 * A plain holder with public mutable fields and no behaviour; every field stays zero, false or
 * null until set.
 */
package app.reader.tts.voice.core.model;

import java.util.Map;

/**
 * A chapter as it is read aloud: its texts in order (built by a TTS strategy), the text the speech
 * starts at, the request id the speech engine knows it by, and its characters.
 */
public class ChapterData {
    /**
     * Same shape a TtsStrategy returns: reading-order index to text and role.
     */
    public Map<Integer, PageData> pages;
    public int startIndex;
    public int chapterIndex;
    public String requestId;
    public String title;
    public boolean multiRoles;
    public String paragraphCount;
    public String novelId;
    public int wordCount;
}
