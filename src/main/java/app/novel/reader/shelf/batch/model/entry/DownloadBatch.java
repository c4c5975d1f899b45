/*
 * Plain holder that loadBatch fills from the chapter list. gid is fixed; the other fields start at
 * zero or an empty list and are set after construction.
 */
package app.novel.reader.shelf.batch.model.entry;

import java.util.ArrayList;

import novel.core.base.business.download.list.entity.DownloadItem;

/**
 * A book's chapters offered for download, by the book's gid, cut into groups of groupSize.
 * buyType 1: the book is sold whole, at wholePrice.
 */
public class DownloadBatch {
    public final String gid;
    public ArrayList<DownloadItem> items = new ArrayList<>();
    public int groupSize;
    public int buyType;
    public int wholePrice;

    public DownloadBatch(String gid) {
        this.gid = gid;
    }
}
