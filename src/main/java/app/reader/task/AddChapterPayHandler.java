/*
 * Action run after chapters are unlocked by payment. For book types 0 and 2 it saves the book
 * through BookInfoManager, records its source as a more-chapter purchase and logs an add-novel
 * statistic tagged with the book's gid. Other types are left untouched. It always returns null, so
 * no data passes on to a following action.
 */
package app.reader.task;

import novel.core.app.config.AppConfig;
import app.novel.reader.book.info.BookDetailInfo;
import novel.sdk.core.bookshelf.data.NovelStat;
import app.download.db.BookInfoManager;
import app.novel.pay.popup.NovelStatistics;
import app.reader.action.ActionBase;
import app.reader.action.ActionData;

/** Callback: sblocco a capitoli → aggiunge libro e traccia statistiche. */
public class AddChapterPayHandler extends ActionBase {
    public final NovelDetailController host; // host
    public final BookDetailInfo book;        // dettagli libro

    public AddChapterPayHandler(NovelDetailController reader, BookDetailInfo book) {
        super();
        host = reader;
        this.book = book;
    }

    @Override
    public ActionData perform(ActionData chain) {
        int type = book.bookType;
        if (type == 0 || type == 2) {
            BookInfoManager.getInstance().saveNovel(book, true, false);
            AppConfig.recordSource(book, "more_chapter_pay");

            NovelStat.record("add_novel", "buy", NovelStatistics.SOURCE_DETAIL,
                    book.gid + "");
        }
        return null; // nessun risultato
    }
}
