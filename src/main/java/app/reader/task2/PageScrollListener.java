/*
 * Handles RecyclerView scroll events for the reader in three ways. On idle or settling it installs
 * a fresh PullUpHelper and posts a PullUpCheckTask, unless the current helper has a non-zero
 * status. On every scroll step it accumulates the inherited up and down distances. For steps of 10
 * px or more it hides the menu, sets the floating view and notifies the activity. It also sends a
 * vertical-scroll stat when the current page ends its chapter, at most once per 5 seconds.
 */
package app.reader.task2;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import com.baidu.searchbox.reader.litereader.view.LiteReaderView;

import java.util.HashMap;

import novel.util.text.builder.PreferenceReader;
import app.reader.common.helper.AdDelegateHolder;
import app.novel.reader.core.BookInfo;
import novel.sdk.core.model.OperateData;
import app.common.util.ReaderUtility;
import app.reader.lite.core.page.operate.OperateManager;
import app.reader.lite.view.pull.PullUpHelper;
import app.reader.page.model.ItemData;

public class PageScrollListener extends ScrollTrackingListener {
    public final LiteReaderView readerView;

    public PageScrollListener(LiteReaderView view) {
        super();
        this.readerView = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Stored in the field inherited from ScrollTrackingListener so other code can read the
        // latest state.
        this.scrollState = state;

        // States 0 and 2 are idle and settling. A helper with a non-zero status is kept, so it is
        // not replaced while in use.
        if ((state == 0 || state == 2) &&
            (LiteReaderView.getPullUpHelper(readerView) == null || LiteReaderView.getPullUpHelper(readerView).status == 0)) {

            PullUpHelper pullUpHelper = new PullUpHelper();
            LiteReaderView.setPullUpHelper(readerView, pullUpHelper);
            // Posting defers the check until after this callback returns.
            LiteReaderView.getRecyclerView(readerView).post(new PullUpCheckTask(this));
        }

        // The distances reset only at idle, so they add up over one whole gesture.
        if (state == 0) {
            this.scrollUpDistance = 0;
            this.scrollDownDistance = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Track scroll distances
        if (recyclerView != null) {
            // Upward steps add a negative dy, so scrollUpDistance is zero or below, and each one
            // zeroes the down distance. Downward steps never reset the up distance.
            if (dy <= 0) {
                this.scrollUpDistance += dy;
                this.scrollDownDistance = 0;
            } else {
                this.scrollDownDistance += dy;
            }
        }

        // Hide the menu and update the floating view once the page really moves
        if (LiteReaderView.getScrollCallback(readerView) != null &&
            (Math.abs(dy) >= 10 || Math.abs(dx) >= 10)) {

            // The scroll callback must be a ReaderScrollCallback, or this cast throws.
            ReaderScrollCallback callback = (ReaderScrollCallback) LiteReaderView.getScrollCallback(readerView);
            LiteReaderActivity readerActivity = callback.activity;

            if (LiteReaderActivity.getMenuView(readerActivity).getShowState()) {
                LiteReaderActivity.getMenuView(readerActivity).hideMenu();
                LiteReaderActivity.getMenuLayout(readerActivity).startAnimation(
                    LiteReaderActivity.getMenuHideAnimation(readerActivity));
            }

            if (LiteReaderActivity.getFloatView(readerActivity) != null &&
                LiteReaderActivity.getMenuView(readerActivity) != null) {

                BookInfo bookInfo = LiteReaderActivity.getBookInfo(readerActivity);
                if (bookInfo != null && LiteReaderActivity.getBookInfo(readerActivity).hijack) {
                    ReaderUtility.getJsBridge();
                    // For hijack books with this exact bookId, the floating view is always hidden.
                    // Otherwise it is visible (0) while the menu shows and gone (8) when it
                    // doesn't.
                    if (TextUtils.equals(LiteReaderActivity.getBookInfo(readerActivity).bookId, "12345")) {
                        LiteReaderActivity.getFloatView(readerActivity).setVisibility(View.GONE);
                    } else {
                        LiteReaderActivity.getFloatView(readerActivity).setVisibility(
                            LiteReaderActivity.getMenuView(readerActivity).getShowState() ? 0 : 8);
                    }
                } else {
                    LiteReaderActivity.getFloatView(readerActivity).setVisibility(
                        LiteReaderActivity.getMenuView(readerActivity).getShowState() ? 0 : 8);
                }
            }

            LiteReaderActivity currentActivity = ReaderUtility.getLiteReaderActivity();
            if (currentActivity != null) {
                currentActivity.onReaderScrolled();
            }
        }

        // Stat logging
        LiteReaderView.lastScrollTime = System.currentTimeMillis();
        if (LiteReaderView.getReaderAdapter(readerView) != null) {
            ItemData currentText = readerView.getCurrentTextPage();
            LiteReaderRcvAdapter adapter = LiteReaderView.getReaderAdapter(readerView);
            int chapterIndex = readerView.getCurrentTextPageChapterIndex();

            ItemData firstPage = null;
            // Finds the first page of the current chapter that is followed by the next chapter's
            // page or ends the list, i.e. the chapter's last page when pages are in order.
            if (adapter.pageList != null && chapterIndex >= 0 && adapter.pageList.size() != 0) {
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    ItemData page = adapter.pageList.get(i);
                    ItemData nextPage = null;
                    if (i + 1 < adapter.pageList.size()) {
                        nextPage = adapter.pageList.get(i + 1);
                    }
                    if (page.chapterIndex == chapterIndex &&
                        (nextPage == null || nextPage.chapterIndex == chapterIndex + 1)) {
                        firstPage = page;
                        break;
                    }
                }
            }

            // The stat fires only when the current text page is that same object, compared by
            // reference.
            if (firstPage != null && currentText != null && currentText == firstPage) {
                LiteReaderActivity ma2 = ReaderUtility.getLiteReaderActivity();
                if (ma2 != null) {
                    BookInfo bi = ma2.getCurrentBookInfo();
                    if (bi != null) {
                        String serveType = bi.hijack ? "novel_hijack" : "novel_encode";
                        String direction = dy > 0 ? "scrolldown" : "scrollup";

                        // Throttle: last stat at t=1000 and a scroll at t=6001 give 5001 > 5000,
                        // so an event is sent; a scroll at t=6000 is not sent.
                        if (LiteReaderView.lastScrollTime - LiteReaderView.lastStatTime > 5000L) {
                            ItemData textItem = currentText;
                            int totalLen = ReaderUtility.getClampedOffset(textItem, textItem.text);
                            // The remaining value is the page length minus the offset
                            // ReaderUtility.getClampedOffset gives for its text.
                            int remaining = textItem.length - totalLen;

                            OperateData opData = OperateManager.getInstance().operateData;
                            // Without operate data the cpid is empty and is left out of the extra
                            // map.
                            String cpid = opData != null ? opData.cpid : "";

                            HashMap ext = new HashMap<>();
                            ext.put("bookid", bi.bookId);
                            ext.put("cid", "" + textItem.chapterIndex);
                            if (!TextUtils.isEmpty(cpid)) {
                                ext.put("cpid", cpid);
                            }

                            AdDelegateHolder.onStatEvent(
                                ma2, "1244", "vscroll", direction, "zhuanma", serveType,
                                PreferenceReader.concat("", remaining), ext);
                            // The stat time moves only when an event is sent.
                            LiteReaderView.lastStatTime = LiteReaderView.lastScrollTime;
                        }
                    }
                }
            }
        }
    }
}
