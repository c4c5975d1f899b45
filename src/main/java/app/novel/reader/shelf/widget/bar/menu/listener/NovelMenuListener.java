/*
 * Implemented by the screen that owns the menu. It supplies the items, says whether the menu is
 * on, and handles each tap and its stat parameters.
 */
package app.novel.reader.shelf.widget.bar.menu.listener;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import app.novel.ui.NovelStatusView;

/** The screen behind the light browser's menu: its items, their taps and their stats. */
public interface NovelMenuListener {
    boolean onMenuItemClick(View view, NovelStatusView statusView);

    boolean isMenuEnabled();

    List<NovelStatusView> getMenuItems();

    HashMap<String, String> getStatParams(NovelStatusView statusView);
}
