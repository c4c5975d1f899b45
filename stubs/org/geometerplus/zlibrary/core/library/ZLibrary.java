// Stand-in for the FBReader engine's library singleton (the e-book engine is not served): holds the
// reader's orientation option; the instance is the engine's Android library (ReaderHost).
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

import engine.lib.view.platform.android.library.ReaderHost;

public class ZLibrary {
    private static final ZLibrary INSTANCE = new ReaderHost();
    private final ZLStringOption orientationOption = new ZLStringOption("system");

    public static ZLibrary Instance() {
        return INSTANCE;
    }

    /** The screen's density in dots per inch. */
    public int getDisplayDPI() {
        return ((ReaderHost) this).getWidget() != null
                ? ((ReaderHost) this).getWidget().getResources().getDisplayMetrics().densityDpi : 160;
    }

    /** "system", "portrait" or "landscape". */
    public ZLStringOption getOrientationOption() {
        return orientationOption;
    }
}
