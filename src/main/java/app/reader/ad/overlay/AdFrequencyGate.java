/*
 * Static counters and flags decide when a page-turn ad is due and keep touch input off while one
 * appears. shouldShowAd tests a page number against interval while the interstitial host is
 * showing; otherwise it needs interstitialReady plus a pageCounter that is a multiple of interval.
 * updateAdInterval runs per page turn with the direction: it records that direction in fromBitmap,
 * sets interstitialReady at chapter boundaries and moves pageCounter only on the turn after a
 * ready one. It may also raise AdManager.needsRefresh or top up its read count. guardTouch reads
 * fromBitmap, so it sees the direction of the latest updateAdInterval call.
 */
package app.reader.ad.overlay;

import android.view.View;

import java.lang.ref.WeakReference;

import app.common.util.ReaderUtility;
import app.reader.page.model.BookPages;
import app.reader.page.model.ItemData;
import app.reader.page.model.PageInfo;
import app.reader.page.widget.InterstitialAdHost;
import novel.bookshelf.reward.ActivityHolder;

public abstract class AdFrequencyGate {
    /**
     * Cleared by guardTouch and set back to true, with guardActive set to false, by
     * ClearTouchTask.
     */
    public static boolean touchEnabled = true;
    public static boolean guardActive = false;
    public static boolean fromBitmap = false;
    public static boolean interstitialReady = false;
    public static int pageCounter = 0;
    /**
     * Ad spacing in pages; zero or less makes shouldShowAd, updateAdInterval and guardTouch return
     * at once.
     */
    public static int interval = 5;
    public static boolean feedAdEnabled = false;

    public static boolean shouldShowAd(final int page) {
        if (interval <= 0) return false;

        // 动态间隔判断
        if (AdManager.getInstance().getThreshold() <= 0) {
            return false;
        } else {
            if (InterstitialAdHost.isShowing()) {
                // With interval 5, pages 5 and 10 qualify and page 0 never does.
                return page != 0 && page % interval == 0;
            } else {
                // Here the turn count takes the place of the page number, and the ready flag set
                // at a chapter boundary must also hold.
                boolean due = pageCounter != 0 && pageCounter % interval == 0;
                return interstitialReady && due;
            }
        }
    }

    public static void updateAdInterval(boolean forward) {
        if (interval <= 0) return;

        fromBitmap = forward;
        boolean atBoundary = false;
        if (interval > 0 && interval > 0) {
            ItemData current = ReaderUtility.getCurrentChapter();
            if (current != null) {
                if (forward) {
                    atBoundary = current.isChapterEnd();
                } else {
                    PageInfo info = current.pageInfo;
                    if (info != null && info.isLoaded() && !current.pageInfo.isCover() && current.pageInfo.getPageNumber() == 0) {
                        atBoundary = true;
                    }
                }
            }
        }

        // A ready flag is used up by the very next turn, which only moves the counter: forward
        // adds one and backward subtracts one, so a forward and a back turn cancel out.
        if (interstitialReady) {
            interstitialReady = false;
            if (forward) {
                ++pageCounter;
            } else {
                --pageCounter;
            }
            return;
        }
        // Otherwise the flag becomes this turn's boundary test: the chapter's last page going
        // forward, or a loaded non-cover page numbered 0 going back.
        interstitialReady = atBoundary;

        boolean adVisible = AdManager.getInstance() != null
                && AdManager.getInstance().adView != null
                && ReaderUtility.getFBReader() != null
                && ReaderUtility.getFBReader().ba() != null
                && ReaderUtility.getFBReader().ba().getVisibility() == View.VISIBLE;
        if (interstitialReady) {
            if (pageCounter != 0 && pageCounter % interval == 0) {
                long turns = AdManager.getInstance().getReadCount();
                int step = AdManager.getInstance().getThreshold();
                // Also keeps the modulo below from dividing by zero.
                if (step <= 0) return;

                AdManager manager = AdManager.getInstance();
                if (!manager.needsRefresh) {
                    manager.needsRefresh = true;
                }
                long stepLength = (long) step;
                turns %= stepLength;
                if (turns == 0L) return;

                // Example: threshold 3 and read count 7 give 7 % 3 = 1, so adjustReadCount(true)
                // is called 3 - 1 = 2 times; a remainder of 0 returned above without any call.
                step = Math.abs((int) (stepLength - turns));
                for (int num = 0; num < step; num++) {
                    AdManager.getInstance().adjustReadCount(true);
                }
            }
        } else {
            if (interval > 0 && interval > 0) {
                ItemData previous = null;
                BookPages pages = ReaderUtility.getBookController();
                if (pages != null) {
                    previous = pages.getPreviousPage();
                }
                // Without a ready flag the boundary is taken from the previous page instead: it
                // counts only when that page ended a chapter.
                atBoundary = previous != null && previous.isChapterEnd();
            }

            // The refresh flag is raised only when AdManager has an ad view and the reader's ba()
            // view is visible.
            if (atBoundary && pageCounter != 0 && pageCounter % interval == 0 && adVisible) {
                AdManager manager = AdManager.getInstance();
                if (!manager.needsRefresh) {
                    manager.needsRefresh = true;
                }
            }
        }
    }

    public static void guardTouch(final View view) {
        if (interval <= 0) return;

        // Touch is blocked only while the interstitial shows or the last turn was forward.
        if (view != null && (InterstitialAdHost.isShowing() || fromBitmap)) {
            touchEnabled = false;
            view.setOnTouchListener(new TouchBlocker());
            // The weak reference lets the view be collected before the delayed task runs; the task
            // then only resets the flags.
            ClearTouchTask task = new ClearTouchTask(new WeakReference(view));
            ActivityHolder.postDelayed(task, 3500L);
        }
    }

}
