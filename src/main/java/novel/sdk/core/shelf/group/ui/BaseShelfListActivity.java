/*
 * Subclasses supply the title bar style and subtitle; mToolBar is public and mutable and stays
 * null until something sets it.
 */
package novel.sdk.core.shelf.group.ui;

import com.baidu.searchbox.noveladapter.ui.bdview.novelmenu.NovelCommonMenu;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;

/**
 * Base of the shelf's list screens: each names its title-bar style and subtitle and may carry a
 * tool bar.
 */
public abstract class BaseShelfListActivity extends NovelBaseActivity {
    public NovelCommonMenu mToolBar;

    public abstract int getTitleBarStyle();

    public abstract String getSubtitle();
}
