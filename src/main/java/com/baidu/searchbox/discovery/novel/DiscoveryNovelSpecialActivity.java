package com.baidu.searchbox.discovery.novel;

/**
 * A novel page of the server opened from a page (pagetype 3), shown as the detail page is.
 */
public class DiscoveryNovelSpecialActivity extends DiscoveryNovelDetailActivity {
}
