// Stand-in for the FBReader engine's reader activity (the e-book engine is not served): a plain
// Activity whose window holds the page widget and the three ad roots the novel SDK fills, with a
// worker thread for the reader's background jobs.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FBReader extends Activity {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private RelativeLayout insideAdRoot;
    private RelativeLayout bannerRoot;
    private RelativeLayout tailAdRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout content = new RelativeLayout(this);
        content.addView(new ZLAndroidWidget(this), new RelativeLayout.LayoutParams(-1, -1));
        content.addView(ea(), new RelativeLayout.LayoutParams(-1, 0));
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(-1, -2);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addView(ca(), bottom);
        content.addView(ba(), new RelativeLayout.LayoutParams(-1, -1));
        setContentView(content);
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
