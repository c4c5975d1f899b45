package app.common.util.purchase;

import android.content.Context;

import org.geometerplus.fbreader.book.Book;

import app.novel.reader.ui.widget.toast.NovelToast;
import app.reader.chapter.ChapterData;

/** Asks the user to buy the chapter they cannot read; chapter purchases are not served here. */
public class PurchaseDialog {
    public static void show(Context context, String novelId, Book book, ChapterData chapters) {
        NovelToast.makeText(context, com.example.novelaarmerge.R.string.bdreader_buy_chapter_tip).show();
    }
}
