/*
 * One shared instance whose adItem is a plain, non-volatile field: null at start and after reset,
 * otherwise whatever a screen last assigned.
 */
package novel.sdk.core.business.service;

import novel.shelf.model.AdShelfItem;

/**
 * The shelf's current ad row, shared by the shelf screens.
 */
public class ShelfStatsHolder {
    public static final ShelfStatsHolder instance = new ShelfStatsHolder();
    public AdShelfItem adItem;

    /**
     * Drops the ad row, as after the user deletes it.
     */
    public void reset() {
        adItem = null;
    }

    /**
     * Called after every refresh of a shelf list. The ad row stays as it is: only a delete
     * (reset) drops it.
     */
    public void onShelfRefreshed() {
    }
}
