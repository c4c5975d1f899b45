/*
 * One-method callback that receives the result of loading a book's reading url.
 */
package novel.shelf;

/**
 * Hears the reading url of a book asked for by BookShelfManager.loadBookDetail; null when the
 * request failed or the reply had none.
 */
public interface DetailListener {
    void onDetailLoaded(long gid, String url);
}
