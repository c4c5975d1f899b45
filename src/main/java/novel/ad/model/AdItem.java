/*
 * A plain holder whose fields are all null until set; nothing here checks them.
 */
package novel.ad.model;

import novel.sdk.reader.book.model.AdCreativeItem;

/**
 * The reward-video entrance's ad: its id, its creative and what watching it earns.
 */
public class AdItem {
    public String adId;
    public AdCreativeItem creative;
    public AdLayout layout;
}
