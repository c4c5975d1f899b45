/*
 * Caps the danmu input at MAX characters through the platform length filter.
 */
package novel.app.sdk.business.interaction.danmu.filter;

import android.text.InputFilter;

/** A danmu holds at most 20 characters. */
public class DanmuLengthFilter extends InputFilter.LengthFilter {
    public static final int MAX = 20;

    public DanmuLengthFilter() {
        // LengthFilter keeps only what fits. With 18 characters typed and 5 pasted, only the first
        // 2 pasted ones are kept.
        super(MAX);
    }
}
