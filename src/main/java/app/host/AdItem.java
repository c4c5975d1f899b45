package app.host;

/** An ad layer's data for the pages: its id and the page it belongs on. */
public class AdItem {
    public String id;
    public String pageId;
}
