/*
 * A bare holder; the title is public and may be null.
 */
package app.novel.reader.common.ui.widget.pager.tabhost.adapter;

/** One tab of a tab bar: its title. */
public class TabItem {
    public String title;
}
