/*
 * A chapter row, fixed at viewType 2 by its constructor. group links back to the DownloadGroup
 * holding it. payType and price choose the line the renderer shows under the title.
 */
package novel.core.base.business.download.list.entity;

/**
 * A chapter in the download list. payType: 1 free, 2 paid by the chapter, 4 bought, 10 sold
 * only with the whole book; price in the book's coins.
 */
public class DownloadItem extends DownloadListItem {
    public String itemId;
    public String chapterId;
    /** The chapter's id as the reader knows it. */
    public String rawCid;
    public String title;
    public int payType;
    public int price;
    public DownloadGroup group;

    public DownloadItem() {
        viewType = 2;
    }
}
