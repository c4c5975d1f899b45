/*
 * Stand-in for the host app's NovelActionBar (not served): only its title-template choice,
 * which app.novel.ui.NovelActionBarActivity maps onto BdActionBar's templates.
 */
package com.baidu.searchbox.noveladapter.appframework;

public class NovelActionBar {
    public enum a {
        WHITE_TITLE_TEMPLATE, BALCK_TITLE_TEMPLATE
    }
}
