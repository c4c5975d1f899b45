/*
 * Called with the layer's new ad item after each update.
 */
package app.common.util;

import app.host.AdItem;

/** Hears that an ad layer of the pages has new data. */
public interface LayerListener {
    void onUpdate(AdItem data);
}
