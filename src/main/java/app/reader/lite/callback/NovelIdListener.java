/*
 * The two outcomes of one lookup: an id string on success, or an error text.
 */
package app.reader.lite.callback;

/** Hears the novel id found for a web book, or the error. */
public interface NovelIdListener {
    void onSuccess(String id);

    void onError(String error);
}
