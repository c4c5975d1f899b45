// Stand-in for the FBReader engine's reader activity (the e-book engine is not served): a novel
// screen whose window holds the page widget and the three ad roots the novel SDK fills, with a
// worker thread for the reader's background jobs. While it is open it is the engine library's
// reader (ReaderHost) and its reading session is the current one (AdSession.session).
package org.geometerplus.android.fbreader;

import android.os.Bundle;
import android.widget.RelativeLayout;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import java.lang.ref.WeakReference;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.reader.sdk.ad.session.AdSession;
import app.reader.session.ReaderSession;
import engine.lib.view.platform.android.library.ReaderHost;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

public class FBReader extends NovelBaseActivity {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private ReaderSession session;
    private RelativeLayout insideAdRoot;
    private RelativeLayout bannerRoot;
    private RelativeLayout tailAdRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout content = new RelativeLayout(this);
        ZLAndroidWidget widget = new ZLAndroidWidget(this);
        content.addView(widget, new RelativeLayout.LayoutParams(-1, -1));
        ReaderHost host = (ReaderHost) ZLibrary.Instance();
        host.activity = new WeakReference<NovelBaseActivity>(this);
        host.widget = widget;
        session = new ReaderSession();
        session.context = this;
        AdSession.session = session;
        content.addView(ea(), new RelativeLayout.LayoutParams(-1, 0));
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, -2);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(ca(), bottom);
        content.addView(ba(), new RelativeLayout.LayoutParams(-1, -1));
        setContentView(content);
    }

    @Override
    public void onDestroy() {
        session.close(this);
        ReaderHost host = (ReaderHost) ZLibrary.Instance();
        if (host.getActivity() == this) {
            host.activity = null;
            host.widget = null;
        }
        super.onDestroy();
    }

    /** Shows the main menu with auto-buy; the stand-in has no menu to show. */
    public void Ma() {
    }

    /** Root of the full-page ("inside") ad. */
    public RelativeLayout ba() {
        if (insideAdRoot == null) {
            insideAdRoot = newRoot();
        }
        return insideAdRoot;
    }

    /** Root of the bottom banner. */
    public RelativeLayout ca() {
        if (bannerRoot == null) {
            bannerRoot = newRoot();
        }
        return bannerRoot;
    }

    /** Root of the chapter-tail ad. */
    public RelativeLayout ea() {
        if (tailAdRoot == null) {
            tailAdRoot = newRoot();
        }
        return tailAdRoot;
    }

    /** True while the reader is open (not finishing or destroyed). */
    public boolean ya() {
        return !isFinishing() && !isDestroyed();
    }

    /** Runs a job on the reader's worker thread. */
    public void a(Runnable job) {
        worker.execute(job);
    }

    private RelativeLayout newRoot() {
        RelativeLayout root = new RelativeLayout(this);
        root.setVisibility(4);
        return root;
    }
}
