/*
 * Mutable holder: the constructor sets all four public fields, and any caller may change them
 * later.
 */
package app.novel.reader.tabs;

/**
 * One tab of the novel home: its type ("na" for a page of the app, "h5" for a web page), id,
 * name and, for a web page, its url.
 */
public class TabInfo {
    public String type;
    public String id;
    public String name;
    public String url;

    public TabInfo(String type, String id, String name, String url) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
