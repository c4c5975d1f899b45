/*
 * One callback taking the book's prior shelf state and the reader's BookInfo; ShelfActionListener
 * extends it unchanged.
 */
package novel.sdk.core.reader.feature.listener;

import app.novel.reader.core.BookInfo;

/** Hears a tap on the reader's add-to-shelf button: whether the book was on the shelf, and the book. */
public interface ShelfViewListener {
    void onShelfClick(boolean isInShelf, BookInfo book);
}
