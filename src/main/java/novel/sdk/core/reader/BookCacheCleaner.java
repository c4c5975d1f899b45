/*
 * Deletes the book's files-folder tree through AppConfig; the cache folder is left to
 * AppConfig.clearCache.
 */
package novel.sdk.core.reader;

import java.io.File;

/**
 * Removes what is stored of a book that left the shelf.
 */
public class BookCacheCleaner {
    /**
     * Deletes the book's folder with its downloaded content.
     */
    public static void clearBook(long gid) {
        AppConfig.delete(new File(AppConfig.getBookDir(String.valueOf(gid))));
    }
}
