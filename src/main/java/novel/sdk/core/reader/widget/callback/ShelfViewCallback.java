package novel.sdk.core.reader.widget.callback;

import com.baidu.searchbox.novel.reader.widget.NovelAddToBookShelfView;

import novel.sdk.core.reader.feature.listener.ShelfViewListener;

/** The listener of the reader's add-to-shelf button, as the button's owner sets it. */
public interface ShelfViewCallback extends NovelAddToBookShelfView.ShelfViewListener, ShelfViewListener {
}
