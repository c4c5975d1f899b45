/*
 * Builds per-book paths by joining the app's files or cache folder, "novel/books/" and the gid,
 * and deletes folder trees depth-first.
 */
package novel.sdk.core.reader;

import java.io.File;

import app.novel.reader.base.context.AppContext;

/**
 * Where a book's files live: its downloaded content under the app's files and its reading cache
 * under the app's cache, one folder per gid.
 */
public class AppConfig {
    public static String getBookDir(String gid) {
        // Needs AppContext to have a context. The folder is only named here, not created.
        return new File(AppContext.getContext().getFilesDir(), "novel/books/" + gid).getPath();
    }

    public static String getBookCacheDir(String gid) {
        return new File(AppContext.getContext().getCacheDir(), "novel/books/" + gid).getPath();
    }

    /**
     * Deletes the book's cache folder and everything in it.
     */
    public static void clearCache(String gid) {
        delete(new File(getBookCacheDir(gid)));
    }

    public static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, so the recursion stops there
        // and only the file itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a folder that is not empty.
        file.delete();
    }
}
