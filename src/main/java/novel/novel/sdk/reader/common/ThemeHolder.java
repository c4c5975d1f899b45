/*
 * One shared instance; the field is volatile, so readers on any thread see the latest listener.
 */
package novel.novel.sdk.reader.common;

import novel.sdk.core.model.event.ReaderTheme;

/** The reader's statistics listener, registered when the novel SDK starts. */
public class ThemeHolder {
    public static final ThemeHolder sInstance = new ThemeHolder();
    public volatile ReaderTheme theme;
}
