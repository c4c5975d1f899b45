package com.baidu.searchbox.discovery.novel;

/**
 * A novel page of the server opened from a page (pagetype 0), shown as the detail page is.
 */
public class DiscoveryNovelSecondActivity extends DiscoveryNovelDetailActivity {
}
