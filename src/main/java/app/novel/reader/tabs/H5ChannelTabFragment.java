/*
 * Differs from H5TabFragment only in the page type it passes: 2 instead of 1.
 */
package app.novel.reader.tabs;

/** A channel's web page (person, free, vip), which refreshes when pulled down. */
public class H5ChannelTabFragment extends H5TabFragment {
    @Override
    public String getPageType() {
        return "2";
    }
}
