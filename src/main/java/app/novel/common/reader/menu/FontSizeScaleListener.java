/*
 * Applies the text size only when a drag on the size bar ends, passing the bar's level straight to
 * FontSizeManager.
 */
package app.novel.common.reader.menu;

import com.baidu.searchbox.reader.view.StickyProgressBar;
import com.baidu.searchbox.reader.view.TextSizeMenuView;

import lib.reader.core.text.style.font.FontSizeManager;

/** The text size bar: the level let go of becomes the reader's text size. */
public class FontSizeScaleListener implements StickyProgressBar.ScaleChangeListener {
    public final TextSizeMenuView menu;

    public FontSizeScaleListener(TextSizeMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onScaleStart(int level, int index) {
    }

    @Override
    public void onScaleChanging(int level, int index) {
    }

    @Override
    public void onScaleEnd(int level, int index) {
        // Start and changing events do nothing, so the size changes once per release; the index
        // argument is not used.
        FontSizeManager.getInstance().setFontSize(level);
    }
}
