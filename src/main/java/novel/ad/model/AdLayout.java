/*
 * The value is text, so code that reads it must parse it into a number.
 */
package novel.ad.model;

/**
 * What a reward video earns: type "time" with a value in seconds of ad-free reading, or "chapter"
 * with a number of ad-free chapters.
 */
public class AdLayout {
    public String type;
    public String value;
}
