package app.reader.task;

import java.util.Comparator;

import app.novel.reader.book.info.BookDetailInfo;
import app.novel.reader.book.info.DownloadBase;

/** Comparatore: ordina i libri in base al timestamp (decrescente). */
public class NovelOrderComparator implements Comparator{
    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be BookDetailInfo; anything else throws ClassCastException.
        long l1 = ((DownloadBase) ((BookDetailInfo) obj1)).timestamp;
        long l2 = ((DownloadBase) ((BookDetailInfo) obj2)).timestamp;
        // Compares instead of subtracting, so large long gaps cannot overflow the int result.
        if (l1 == l2) return 0;
        return (l1 > l2) ? -1 : 1; // più recente prima
    }

    public NovelOrderComparator(NovelDetailController controller) {}
}
