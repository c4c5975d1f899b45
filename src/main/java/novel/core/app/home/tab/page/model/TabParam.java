/*
 * A plain holder for one tab's configuration. All fields are mutable and stay null until filled
 * in.
 */
package novel.core.app.home.tab.page.model;

/**
 * A configured web tab of the novel home: its name, page url and type ("2" is a page with pull to
 * refresh).
 */
public class TabParam {
    public String name;
    public String url;
    public String type;
}
