/*
 * An immutable value object: all five strings are set once in the constructor and exposed both as
 * public final fields and through getters. Nothing is checked, so any of them may be null. The
 * colours are kept as text, and scheme is the link passed on as given.
 */
package app.novel.sdk.common.model;

/**
 * What the reader's bottom task bar shows: the pictures beside its normal and its looming text,
 * the text colour by day and by night, and the link a tap opens.
 */
public class BottomInfo {
    public final String normalText;
    public final String loomingText;
    public final String colorDay;
    public final String colorNight;
    public final String scheme;

    public BottomInfo(String normalText, String loomingText, String colorDay, String colorNight, String scheme) {
        this.normalText = normalText;
        this.loomingText = loomingText;
        this.colorDay = colorDay;
        this.colorNight = colorNight;
        this.scheme = scheme;
    }

    public String getNormalText() {
        return normalText;
    }

    public String getLoomingText() {
        return loomingText;
    }

    public String getColorDay() {
        return colorDay;
    }

    public String getColorNight() {
        return colorNight;
    }

    public String getScheme() {
        return scheme;
    }
}
