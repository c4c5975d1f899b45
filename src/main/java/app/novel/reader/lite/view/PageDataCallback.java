/*
 * Success hands over a list of page items; failure gets only a message string, no code.
 */
package app.novel.reader.lite.view;

import java.util.List;

import app.reader.page.model.ItemData;

/** Hears the pages of a position the lite reader goes to, or that they failed to load. */
public interface PageDataCallback {
    void onDataLoaded(List<ItemData> itemDatas);

    void onLoadError(String errorMsg);
}
