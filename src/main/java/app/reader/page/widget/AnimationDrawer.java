/*
 * Draws one animation frame and, once the animation stops scrolling, runs a one-time follow-up
 * while holding the lock on widget.a. Depending on widget.e, the follow-up either hides the ad
 * layout and shows the chapter tail ad, or rotates the page bitmap cache toward the turned
 * direction and records the turn in the progress tracker. Each frame that finds the animation not
 * scrolling then calls widget.widget.a().
 */
package app.reader.page.widget;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.ChapterTailAd;
import app.reader.sdk.ad.session.AdSession;
import engine.lib.view.model.page.ProgressTracker;
import engine.lib.view.control.base.ReaderScheduler;
import app.reader.view.page.PageDirection;

public class AnimationDrawer implements ZLAndroidWidget.d {
    public final PageAnimation animator;
    public final PageBitmapCache cache;
    public final ZLAndroidWidget.i widget;

    public AnimationDrawer(ZLAndroidWidget.i widget, PageAnimation animator, PageBitmapCache cache) {
        this.widget = widget;
        this.animator = animator;
        this.cache = cache;
    }

    @Override
    public void a(Canvas canvas) {
        // Nothing is drawn when widget.a is null, because it is also the object locked below.
        if (this.widget.a != null && canvas != null) {
            this.animator.draw(canvas);
            PageDirection direction = this.animator.getCurrentPage();
            synchronized (this.widget.a) {
                this.animator.beginAnimation(System.currentTimeMillis());
                if (!this.animator.isScrolling()) {
                    // c_3 is set before the follow-up, so later frames that find it true skip the
                    // ad and cache work.
                    if (!this.widget.c_3) {
                        this.widget.c_3 = true;
                        ReaderScheduler scheduler = (ReaderScheduler) AdSession.session;
                        if (scheduler != null) {
                            ProgressTracker tracker = scheduler.progressTracker;
                            if (tracker != null) {
                                if (this.widget.e.ordinal() != 2) {
                                    AdManager.getInstance().hideLayout();
                                    ChapterTailAd.getInstance().showAdIfNotShifted();
                                } else {
                                    // A next turn shifts the cache forward; any other direction
                                    // shifts it backward.
                                    this.cache.shiftPages(direction == PageDirection.next);
                                    tracker.record(direction);
                                }
                            }
                        }
                    }
                    this.widget.widget.a();
                }
            }
        }
    }
}
