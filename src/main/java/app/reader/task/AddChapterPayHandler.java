package app.reader.task;

import app.novel.reader.book.AppConfig;
import app.novel.reader.book.info.BookDetailInfo;
import app.novel.reader.service.sync.NovelStat;
import app.novel.reader.service.sync.ShelfSync;
import app.novel.pay.popup.NovelStatistics;
import app.novel.reader.ui.action.ActionBase;
import app.novel.reader.ui.action.ActionData;
import app.util.text.format.StringHelper;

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
    public ActionData onPurchaseComplete(ActionData chain) {
        int type = book.bookType;
        // Only book types 0 and 2 are added to the shelf and logged; any other type leaves
        // everything unchanged.
        if (type == 0 || type == 2) {
            ShelfSync.getInstance(host.getContext()).addBook(book, true);
            // The purchase source is recorded after the book is added and before the statistic is
            // logged.
            AppConfig.recordSource(book, "more_chapter_pay");

            // The book id goes to the log as text built by concatenation.
            NovelStat.log("add_novel", "buy", NovelStatistics.SOURCE_DETAIL,
                    StringHelper.concat(new StringBuilder(), book.bookId, ""));
        }
        return null; // nessun risultato
    }
}
