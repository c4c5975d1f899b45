/*
 * The chapter list is public and mutable; only getChapter guards its bounds.
 */
package engine.core.book.model.chapter;

import java.util.ArrayList;
import java.util.List;

import app.reader.chapter.ChapterItem;

/** A book's catalogue: its chapters in reading order. */
public class ChapterCollection {
    public final List<ChapterItem> chapters = new ArrayList<>();

    public ChapterItem getChapter(int index) {
        // An index out of range, such as -1 or the list's size, yields null instead of throwing.
        return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
    }
}
