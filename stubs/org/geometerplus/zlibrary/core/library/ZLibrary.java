// Stand-in for the FBReader engine's library singleton (the e-book engine is not served): holds the
// reader's orientation option.
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public class ZLibrary {
    private static final ZLibrary INSTANCE = new ZLibrary();
    private final ZLStringOption orientationOption = new ZLStringOption("system");

    public static ZLibrary Instance() {
        return INSTANCE;
    }

    /** "system", "portrait" or "landscape". */
    public ZLStringOption getOrientationOption() {
        return orientationOption;
    }
}
