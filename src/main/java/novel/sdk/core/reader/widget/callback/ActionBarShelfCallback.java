package novel.sdk.core.reader.widget.callback;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfActionBarView;

import novel.sdk.core.reader.feature.listener.ShelfActionListener;

/** The listener of the action bar's add-to-shelf button, as the bar's owner sets it. */
public interface ActionBarShelfCallback extends NovelAddToBookShelfActionBarView.ShelfActionListener, ShelfActionListener {
}
