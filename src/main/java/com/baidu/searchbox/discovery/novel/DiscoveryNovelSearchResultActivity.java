package com.baidu.searchbox.discovery.novel;

/**
 * A novel page of the server opened from a page (pagetype 2), shown as the detail page is.
 */
public class DiscoveryNovelSearchResultActivity extends DiscoveryNovelDetailActivity {
}
