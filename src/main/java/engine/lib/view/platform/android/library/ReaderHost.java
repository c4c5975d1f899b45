/*
 * Extends ZLibrary with Android references. The activity is held weakly, so a closed screen can be
 * collected and getActivity then returns null. The widget is a plain reference that stays until it
 * is replaced.
 */
package engine.lib.view.platform.android.library;

import android.graphics.drawable.Drawable;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import java.lang.ref.WeakReference;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

/** The reader engine's library on Android: the reader screen now open, its page widget, and its resources. */
public class ReaderHost extends ZLibrary {
    public WeakReference<NovelBaseActivity> activity;
    public ZLAndroidWidget widget;

    /**
     * Null when no activity was set or the one set has been collected.
     */
    public NovelBaseActivity getActivity() {
        return activity == null ? null : activity.get();
    }

    public ZLAndroidWidget getWidget() {
        return widget;
    }

    /** The reader screen, when one is open. */
    public FBReader getReader() {
        // Any other activity type, or none, gives null.
        return getActivity() instanceof FBReader ? (FBReader) getActivity() : null;
    }

    public Drawable getResourceDrawable(int id) {
        // Without a widget there are no resources to read from, so null.
        return widget == null ? null : widget.getResources().getDrawable(id);
    }
}
