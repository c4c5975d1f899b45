package engine.lib.view.platform.android.library;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import java.lang.ref.WeakReference;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

/** The reader engine's library on Android: the reader screen now open and its page widget. */
public class ReaderHost extends ZLibrary {
    public WeakReference<NovelBaseActivity> activity;
    public ZLAndroidWidget widget;

    public NovelBaseActivity getActivity() {
        return activity == null ? null : activity.get();
    }

    public ZLAndroidWidget getWidget() {
        return widget;
    }
}
