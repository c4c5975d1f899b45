/*
 * Offers a one-chapter purchase for the chapter at ReaderUtility.bookController.chapterIndex. It
 * reads that chapter's auth info and lock state from ChapterData, fills a BuyInfo for one chapter
 * with a price label, sets the pay target on PayManager, and opens PayPopup over the activity's
 * decor view. The popup's callback either grants the chapter through ChapterData.grant or shows a
 * toast saying it was not paid.
 */
package app.common.util.purchase;

import android.app.Activity;
import android.content.Context;

import com.example.novelaarmerge.R;

import org.geometerplus.fbreader.book.Book;

import app.common.ChapterAuthInfo;
import app.common.util.ReaderUtility;
import app.novel.pay.popup.PayPopup;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.sdk.store.book.pay.popup.PayManager;
import app.novel.sdk.util.pay.PayInfoParser;
import app.reader.chapter.ChapterData;
import novel.core.app.config.AppConfig;

/**
 * Asks the user to buy the chapter they cannot read: the pay popup with its price. Bought, the
 * chapter opens; not bought, a toast tells it. Without a locked chapter on show, a toast asks to buy.
 */
public class PurchaseDialog {
    public static void show(Context context, String novelId, Book book, ChapterData chapters) {
        // Auth info is null when there is no chapter data or no book controller; that case then
        // takes the toast path below.
        ChapterAuthInfo access = chapters == null || ReaderUtility.bookController == null ? null
                : chapters.getAuthInfo(ReaderUtility.bookController.chapterIndex);
        // The popup needs an Activity for its window. A context that is not an Activity, missing
        // auth info, or a chapter that is not locked all end in the buy-tip toast and return
        // without paying.
        if (!(context instanceof Activity) || access == null || !chapters.isLocked(ReaderUtility.bookController.chapterIndex)) {
            NovelToast.makeText(context, R.string.bdreader_buy_chapter_tip).show();
            return;
        }
        // The chapter id is captured before the popup opens, so the callback grants the chapter
        // that was current at show time even if the reader has moved on since.
        final String cid = access.chapterId;
        PayInfoParser.BuyInfo info = new PayInfoParser.BuyInfo();
        info.type = "chapter";
        info.count = 1;
        info.priceLabel = context.getString(R.string.novel_pay_chapter_price, access.price);
        // The pay target is set before the popup shows. It takes the book id parsed from novelId
        // by AppConfig.parseLong, and a null first argument.
        PayManager.getInstance().setPayTarget(null, info.type, AppConfig.parseLong(novelId));
        PayPopup.show(((Activity) context).getWindow().getDecorView(), info, paid -> {
            if (paid) {
                // The grant is keyed by the chapter data's gid and the captured chapter id.
                ChapterData.grant(chapters.gid, cid);
            } else {
                NovelToast.makeText(context, R.string.novel_pay_result_unpaid).show();
            }
        });
    }
}
