// Stand-in for the FBReader engine's book (the e-book engine is not served): the open novel's id.
package org.geometerplus.fbreader.book;

public class Book {
    private final String novelId;

    public Book(String novelId) {
        this.novelId = novelId;
    }

    public String getNovelId() {
        return novelId;
    }
}
