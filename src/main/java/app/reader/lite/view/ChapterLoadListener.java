/*
 * Callback for one chapter load: the list of page items it produced, or an error text.
 */
package app.reader.lite.view;

import java.util.List;

import app.reader.page.model.ItemData;

/** Hears a chapter of the lite reader loaded into its pages, or that it failed. */
public interface ChapterLoadListener {
    void onSuccess(List<ItemData> chapters);

    void onFailure(String error);
}
