/*
 * AdPresenter fills id, title and imageUrl from each recommended book and leaves pageId unset.
 */
package app.host;

/** An ad layer's data for the pages: its id and the page it belongs on; an item shown in a row, its title and picture. */
public class AdItem {
    public String id;
    public String pageId;
    public String title;
    public String imageUrl;
}
