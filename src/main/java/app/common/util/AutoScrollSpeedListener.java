/*
 * Applies the auto-scroll speed only when a drag on the sticky bar ends, passing the final level
 * to the menu. The start and the intermediate changes are ignored, so the speed changes once per
 * drag and not at every level passed.
 */
package app.common.util;

import com.baidu.searchbox.reader.view.AutoScrollMenuView;
import com.baidu.searchbox.reader.view.StickyProgressBar;

/** The auto-scroll speed bar: the level let go of becomes the speed. */
public class AutoScrollSpeedListener implements StickyProgressBar.ScaleChangeListener {
    public final AutoScrollMenuView menu;

    public AutoScrollSpeedListener(AutoScrollMenuView menu) {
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
        AutoScrollMenuView.applySpeedTo(menu, level);
    }
}
